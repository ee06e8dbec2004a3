package app.premium

import android.content.Context
import auth.AuthState
import device.getDeviceId
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * App-start: ensure the unauthenticated device profile is registered, but never for an
 * authenticated session, since that device is already linked to a real account.
 * Failures are logged and not rethrown.
 */
suspend fun bootstrapDevice(context: Context) {
    // Catching Throwable keeps a bootstrap failure from crashing app start, but cancellation is
    // swallowed here too.
    try {
        if (AuthState.isAuthenticated(context)) {
            AppUtils.logDebug("bootstrap: SKIP — authenticated; device already linked to a real account")
            return
        }
        // Only reached when unauthenticated, so registration never runs for an account-linked
        // device.
        val deviceId = getDeviceId(context)
        AppUtils.logDebug("bootstrap: unauthenticated, deviceId=${AppUtils.abbreviateTail(deviceId)}")
        DeviceRegistrar.ensureRegistered(context, deviceId, "app-start")
    } catch (t: Throwable) {
        AppUtils.logError("bootstrap FAILED: ${t::class.java.simpleName}: ${t.message}")
    }
}

/** The app-start job that ICSOpenVPNApplication launches on DeviceRegistrar's scope. */
class DeviceBootstrapJob(private val context: Context, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = bootstrapDevice(context)
}
