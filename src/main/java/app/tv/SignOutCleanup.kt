/*
 * Tears down the signed-in session in a fixed order inside one runCatching, so the first failing
 * step skips the remaining ones.
 */
package app.tv

import android.content.Context
import android.webkit.CookieManager
import core.App
import premium.DeviceLinker
import util.MathUtils

/**
 * Best-effort cleanup that runs on sign-out: resets the app state, unlinks the device and clears
 * stored cookies. A failure is logged and returned instead of thrown.
 */
internal suspend fun signOutCleanup(context: Context): Result<Unit> =
    runCatching {
        val appContext = context.applicationContext
        App.initialize(appContext)
        App.get().reset()
        DeviceLinker.unlink(context)
        CookieManager.getInstance().removeAllCookies(null)
        // Flush asks CookieManager to persist the cookie removal now instead of later.
        CookieManager.getInstance().flush()
    }.onFailure { error ->
        MathUtils.logMessage("sign-out cleanup failed: ", error.message, "SVPN-TV")
    }
