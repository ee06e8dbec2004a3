/*
 * Dispatches on kind to one of five actions, casting the two captured values to the types that
 * action expects; a value of the wrong type throws ClassCastException at the cast.
 */
package app.dispatch

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import de.blinkt.openvpn.vpnservice.alwayson.`AlwaysOnWatchdog$install$6$1$1`
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair
import kotlin.Triple
import kotlin.jvm.internal.Ref
import de.blinkt.openvpn.core.DeviceStateReceiver
import de.blinkt.openvpn.core.OpenVPNManagement
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThreadv3

/**
 * Runnable that carries two captured values and performs the small task selected by [kind].
 */
class TaskRunner(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : Runnable {

    override fun run() {
        // Any kind other than 12 to 15 or 25 falls through and does nothing.
        when (kind) {
            12 -> OpenVPNService.handleCommand(first as OpenVPNService, second as String)
            13 -> OpenVPNService.attachDeviceStateReceiver(first as OpenVPNService, second as DeviceStateReceiver)
            14 -> OpenVPNThreadv3.applyPause(first as OpenVPNThreadv3, second as OpenVPNManagement.pauseReason)
            15 -> OpenVPNThreadv3.applyCommand(first as OpenVPNThreadv3, second as String)
            25 -> {
                val scope = first as CoroutineScope
                val context = second as Context
                // A new observer is built on every run and registered with the process-wide
                // lifecycle, so running kind 25 twice registers two observers.
                ProcessLifecycleOwner.get().lifecycle.addObserver(`AlwaysOnWatchdog$install$6$1$1`(scope, context))
            }
        }
    }

}
