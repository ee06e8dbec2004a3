package app.premium

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException
import util.AppLog

/**
 * Clears the stored device registration and registers the device again
 * under [registrationId]. Failures are logged and swallowed.
 */
class ReRegisterTask(
    private val context: Context,
    private val registrationId: String
) {
    /**
     * Clearing runs first, so a throw from ensureRegistered leaves the device with no stored
     * registration. Every Throwable is caught except cancellation, which is rethrown.
     */
    suspend fun run() {
        try {
            DeviceRegistrar.clearRegistration(context)
            DeviceRegistrar.ensureRegistered(
                context = context,
                registrationId = registrationId,
                reason = "re-register"
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            AppLog.w(
                "DeviceRegistrar",
                "re-register FAILED: ${e.javaClass.simpleName}: ${e.message} — will retry next launch"
            )
        }
    }
}
