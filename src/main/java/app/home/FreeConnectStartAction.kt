/*
 * Works as a no-argument click handler. invoke records an active free-connect session in shared
 * preferences, logs analytics and shows a starting toast. It then hands quickConnect and onStarted
 * to ProtocolRefreshTask, which runs inside the fragment's view lifecycle scope.
 */
package app.home

import app.shared.Analytics
import android.content.Context
import android.util.Log
import connecttarget.ServerLocation2
import androidx.lifecycle.lifecycleScope
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import kotlinx.coroutines.launch

/** Starts a free-connect session: marks it active, logs analytics, shows a toast and then launches
 *  the protocol-refresh and connect flow. */
class FreeConnectStartAction(
    private val context: Context,
    private val quickConnect: Boolean,
    private val fragment: HomeVariantAFragment,
    private val onStarted: (Context) -> ServerLocation2?,
) : () -> Unit {

    override fun invoke() {
        // Mark the free-connect session as active.
        context.applicationContext.getSharedPreferences("free_connect_grant_prefs", 0).edit()
            .putBoolean("session_active", true).apply()
        Log.i(
            "FreeConnectGrant",
            "[VMP][FreeConnect] session BEGIN (grant still intact — consumed only on success)",
        )
        // The quick-connect event is logged only for quick-connect taps, while
        // free_connect_started is logged on every invocation.
        if (quickConnect) Analytics.logEvent("quick_connect_tapped", null)
        Analytics.logEvent("free_connect_started", null)
        VmpToast.show(fragment.requireContext(), fragment.getString(R.string.free_connect_starting))
        // A coroutine in the view lifecycle scope is cancelled when the fragment's view is
        // destroyed. onStarted is not called here; it is only passed on.
        fragment.viewLifecycleOwner.lifecycleScope.launch { ProtocolRefreshTask(fragment, quickConnect, onStarted).run() }
    }
}
