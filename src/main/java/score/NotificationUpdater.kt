package score

import android.content.Context
import app.update.AppUpdateNotifier
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.state.VpnConnectionState

/**
 * The security score of SecurityScoreFragment: 25 points for each of its four checks (the VPN is
 * connected, auto-connect is on, dark-web monitoring is on, the app is up to date).
 */
object NotificationUpdater {
    /** The last update check's answer (AppUpdateNotifier keeps it); never checked counts as up to date. */
    private fun storedUpToDate(context: Context): Boolean =
        context.applicationContext.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)
            .getBoolean("is_app_updated", true)

    /** Asks the backend for the latest release, then answers whether this build is the latest. */
    @JvmStatic
    suspend fun isAppUpToDate(context: Context): Boolean = withContext(Dispatchers.IO) {
        AppUpdateNotifier.checkForUpdate(context, "security_score", false)
        storedUpToDate(context)
    }

    @JvmStatic
    fun scoreOf(context: Context): Int {
        val app = context.applicationContext
        val checks = listOf(
            VpnConnectionState.isConnected(),
            app.getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE).getBoolean("auto_connect_enabled", false),
            app.getSharedPreferences("ixrolix_prefs", Context.MODE_PRIVATE).getBoolean("switch_ixrolix_state", false),
            storedUpToDate(app),
        )
        return checks.count { it } * 25
    }

    @JvmStatic
    fun buildScoreTitle(context: Context): String = context.getString(R.string.security_score_title, scoreOf(context))
}
