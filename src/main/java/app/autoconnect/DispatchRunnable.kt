/*
 * Runs one of several actions on a target object, chosen by the integer kind and parameterised by
 * the boolean enabled. run() casts target to the type that its kind's branch expects, so a kind
 * paired with a target of another type fails with a ClassCastException. All three values are fixed
 * at construction and read only in run(). The secondary constructor builds the case that restarts
 * auto-connect, using kind 6.
 */
package app.autoconnect

import app.dispatch2.MultiplexReceiver
import app.state.ToggleHolder
import android.os.Handler
import android.util.Log
import c2.w_2
import de.blinkt.openvpn.core.ICSOpenVPNApplication
import de.blinkt.openvpn.fragments.ProfileFragment
import de.blinkt.openvpn.fragments.SettingsFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import autoconnect.AutoConnectReason
import autoconnect.AutoConnectStarter

public class DispatchRunnable(
    public val kind: Int,
    public val target: Any,
    public val enabled: Boolean,
) : Runnable {
    /**
     * Kind 6 has no branch of its own, so it reaches the else branch of run().
     */
    public constructor(enabled: Boolean, application: ICSOpenVPNApplication) : this(6, application, enabled)

    override fun run() {
        when (kind) {
            0 -> (target as StateHolder).state.update(enabled)
            1 -> (target as ToggleHolder).state.update(enabled)
            2 -> {
                val manager = (target as MultiplexReceiver).target as c2.l_2
                // The flag is stored every time, but the handler is touched only when z is set.
                manager.A = enabled
                if (manager.z) {
                    (manager.D as Handler).removeCallbacksAndMessages(null)
                    if (manager.A) {
                        (manager.D as Handler).postDelayed(manager.E as zd.f_2, 300000L)
                    }
                }
            }
            3 -> {
                val fragment = target as ProfileFragment
                // The logout happens only when y() is true, and the toast shows only when enabled
                // is also true.
                if (fragment.y()) {
                    fragment.logOut()
                    if (enabled) {
                        VmpToast.show(fragment.Y(), fragment.t(R.string.account_deleted_toast), isLong = true)
                    }
                }
            }
            4 -> {
                val fragment = target as SettingsFragment
                // The guard flag is set around the programmatic isChecked change so the switch
                // listener can skip it; the switch shows the opposite of enabled, and a null
                // switch is skipped.
                fragment.ignoreSwitchChange = true
                fragment.settingSwitch?.isChecked = !enabled
                fragment.ignoreSwitchChange = false
            }
            5 -> {
                val player = (target as e2.m_2).b
                val impl = player.z
                // The field is written and the event dispatched only when the value actually
                // changes, so repeating the same value sends nothing.
                if (impl.c0 != enabled) {
                    impl.c0 = enabled
                    impl.m.e(23, w_2(1, enabled))
                }
            }
            else -> {
                val application = target as ICSOpenVPNApplication
                Log.w(
                    "AutoConnectStarter",
                    "[VMP][ConnectFlow] Auto-connect is ON but the monitor is dead \u2014 restoring (pending=" + enabled + ")",
                )
                AutoConnectStarter.requestAutoConnect(
                    application,
                    AutoConnectReason.RESTORE,
                )
            }
        }
    }
}
