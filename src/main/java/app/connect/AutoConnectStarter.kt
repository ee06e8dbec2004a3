/*
 * Runs one of seven actions chosen by kind, each casting target to a different type and applying
 * the enabled flag to it. Because the cast happens inside run, a kind paired with a target of
 * another type fails with a ClassCastException only when run executes. The secondary constructor
 * fixes kind at 6, which no explicit branch matches, so that path always ends in the monitor
 * restore.
 */
package app.connect

import android.os.Handler
import android.util.Log
import c2.c0_2
import c2.w_2
import app.ui.VpnStateReceiver
import de.blinkt.openvpn.core.ICSOpenVPNApplication
import de.blinkt.openvpn.fragments.ProfileFragment
import de.blinkt.openvpn.fragments.SettingsFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import monitor.MonitorLauncher
import monitor.MonitorStartReason
import w1.b0_2

class AutoConnectStarter(
    val kind: Int,
    val target: Any,
    val enabled: Boolean,
) : Runnable {
    /**
     * Kind 6 reaches the else branch, so this starter only logs and restarts the monitor for the
     * given application.
     */
    constructor(enabled: Boolean, application: ICSOpenVPNApplication) : this(6, application, enabled)

    override fun run() {
        val shouldAutoConnect = enabled
        when (kind) {
            0 -> (target as ae.h).c.e(shouldAutoConnect)
            1 -> (target as dd.a_2).a.e(shouldAutoConnect)
            2 -> {
                val scheduler = (target as VpnStateReceiver).scheduler as c2.l_2
                // The flag is stored before the z check, so it is kept even when nothing is
                // rescheduled.
                scheduler.A = shouldAutoConnect
                if (scheduler.z) {
                    (scheduler.D as Handler).removeCallbacksAndMessages(null)
                    if (scheduler.A) {
                        (scheduler.D as Handler).postDelayed(scheduler.E as zd.f_2, 300000L)
                    }
                }
            }
            3 -> {
                val fragment = target as ProfileFragment
                // onAccountDeletionFinished runs whenever y() is true; the flag only decides
                // whether the toast follows.
                if (fragment.y()) {
                    fragment.onAccountDeletionFinished()
                    if (shouldAutoConnect) {
                        VmpToast.show(
                            fragment.Y(),
                            fragment.t(R.string.account_deleted_toast),
                            null,
                            true,
                        )
                    }
                }
            }
            4 -> {
                val fragment = target as SettingsFragment
                // The flag is raised only around setChecked, which receives the inverse of
                // enabled; when toggleSwitch is null nothing is checked but the flag is still
                // reset to false.
                fragment.ignoreSwitchChange = true
                fragment.toggleSwitch?.setChecked(!shouldAutoConnect)
                fragment.ignoreSwitchChange = false
            }
            5 -> {
                val holder = (target as i5.c_2).B as c0_2
                val apiLevel = b0_2.a
                val impl = holder.z
                // Only a real change writes c0 and sends event 23, so passing the same value twice
                // sends nothing the second time.
                if (impl.c0 != shouldAutoConnect) {
                    impl.c0 = shouldAutoConnect
                    impl.m.e(23, w_2(1, shouldAutoConnect))
                }
            }
            else -> {
                val callback = target as ICSOpenVPNApplication
                Log.w(
                    "AutoConnectStarter",
                    "[VMP][ConnectFlow] Auto-connect is ON but the monitor is dead — restoring (pending=$shouldAutoConnect)",
                )
                MonitorLauncher.start(callback, MonitorStartReason.RESTORE)
            }
        }
    }
}
