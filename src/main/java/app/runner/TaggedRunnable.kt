package app.runner

import de.blinkt.openvpn.core.DeviceStateReceiver
import de.blinkt.openvpn.core.OpenVPNManagement
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThreadv3
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions, chosen by [tag], on [target] with [payload].
 */
class TaggedRunnable(
    val target: Any?,
    val tag: Int,
    val payload: Any?,
) : Runnable {
    override fun run() {
        // Each branch casts target and payload to the types it expects; a mismatch throws
        // ClassCastException.
        when (tag) {
            12 -> {
                OpenVPNService.updateStatus(target as OpenVPNService, payload as String)
            }

            13 -> {
                OpenVPNService.attachDeviceStateReceiver(target as OpenVPNService, payload as DeviceStateReceiver)
            }

            14 -> {
                OpenVPNThreadv3.applyPause(target as OpenVPNThreadv3, payload as OpenVPNManagement.pauseReason)
            }

            15 -> {
                OpenVPNThreadv3.processMessage(target as OpenVPNThreadv3, payload as String)
            }

        }
    }
}
