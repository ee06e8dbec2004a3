/*
 * Links this device at app start unless the user is already authenticated, and logs and swallows
 * any failure so that startup is never interrupted.
 */
package premium

import android.content.Context

class PremiumBootstrapSuspend(
    private val context: Context,
) {
    suspend fun execute() {
        try {
            if (AccountAuth.isAuthenticated(context)) {
                logTrace("bootstrap: SKIP — authenticated; device already linked to a real account")
                return
            }
            val deviceId = DeviceIds.deviceId(context)
            // Only an abbreviated form of the device id is written to the trace.
            logTrace("bootstrap: unauthenticated, deviceId=${abbreviate(deviceId)}")
            DeviceLinker.link(context, deviceId, "app-start")
        } catch (t: Throwable) {
            logError("bootstrap FAILED: ${t.javaClass.simpleName}: ${t.message}")
        }
    }
}
