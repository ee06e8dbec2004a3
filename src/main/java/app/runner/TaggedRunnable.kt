/*
 * Wraps a deferred action as a Runnable whose integer tag picks what happens to an untyped target
 * and payload. Tag 11 opens the referral page on a live MainActivity, records the popup opening
 * with its start time and logs analytics; tags 12 to 15 pass the payload to static helpers on
 * OpenVPNService or OpenVPNThreadv3, and any other tag does nothing.
 */
package app.runner

import android.os.SystemClock
import app.home.HomePage
import app.shared.Analytics
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.ReferralOpenedCallback
import de.blinkt.openvpn.core.DeviceStateReceiver
import de.blinkt.openvpn.feature.referral.shareLog
import de.blinkt.openvpn.ui.PopupGate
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
        when (tag) {
            11 -> {
                // These casts smart-cast target and payload for the rest of the branch, and a
                // wrong type throws ClassCastException.
                target as MainActivity
                payload as String?
                if (!target.isFinishing && !target.isDestroyed) {
                    // Only a HomePage fragment gets the referral screen; for another or null
                    // fragment the popup record and analytics still run.
                    val homeFragment = target.homeFragment
                    (homeFragment as? HomePage)?.openReferralScreen()
                    // Elapsed realtime is monotonic, so wall-clock changes do not affect the
                    // stored open time.
                    val openedAt: Long = SystemClock.elapsedRealtime()
                    PopupGate.INSTANCE.opened("referral_page", ReferralOpenedCallback(target, openedAt, 0))
                    Analytics.logEvent(
                        "post_paywall_referral_shown",
                        mapOf(
                            "home" to payload,
                            "mode" to "page",
                        ),
                    )
                    shareLog.log("post-paywall: referral page opened (home=$payload)")
                }
            }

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
