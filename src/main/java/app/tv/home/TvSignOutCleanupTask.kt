/*
 * Logs out the current session, re-registers the device and clears WebView cookies, in that order.
 */
package app.tv.home

import android.content.Context
import android.webkit.CookieManager
import util.AppLog
import app.premium.DeviceRegistrar
import session.SessionManager2

/** Best-effort cleanup after sign-out, including cookies; failures are logged. */
internal class TvSignOutCleanupTask(
    private val context: Context,
) {
    /**
     * Any exception skips the remaining steps and is only logged; for example, a failing logout
     * leaves the cookies in place.
     */
    suspend fun run() = runCatching {
        val appContext = context.applicationContext
        SessionManager2.init(appContext)
        SessionManager2.current().logout()
        DeviceRegistrar.reRegister(context)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }.onFailure { AppLog.w("sign-out cleanup failed: ", it.message, "SVPN-TV") }
}
