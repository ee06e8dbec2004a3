package app.premium

import android.content.Context
import android.os.SystemClock
import session.SessionManager2
import affiliate.AffiliateManager
import analytics2.AnalyticsTracker
import de.blinkt.openvpn.auth2.model.DeviceRegisterRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Registers this install with `device/register`. A successful registration is cached in the
 * device-identity preferences, so later calls skip the network call until the flag is cleared
 * (see [clearRegistration]).
 */
object DeviceRegistrar {

    /**
     * Process-lifetime scope for [reRegister]: a supervisor job, so one failed registration
     * coroutine does not cancel another, dispatched on the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Clear the one-shot registration flag and drop the cached shell user id so
     * [ensureRegistered] posts again.
     */
    @JvmStatic
    fun clearRegistration(context: Context) {
        val deviceIdentityPrefs = context.getSharedPreferences("device_identity_prefs", Context.MODE_PRIVATE)
        val wasRegistered = deviceIdentityPrefs.getBoolean("registered", false)
        val cachedShellUserId = deviceIdentityPrefs.getString("shell_user_id", null)
        AppUtils.logDebug(
            "clearRegistration: registered $wasRegistered -> false, dropping shellUserId=" +
                (cachedShellUserId ?: "<none>"),
        )
        // Both keys are changed in one edit, so the flag is never cleared while the old id is left
        // behind.
        deviceIdentityPrefs.edit()
            .putBoolean("registered", false)
            .remove("shell_user_id")
            .apply()
    }

    /**
     * Call `device/register` unless a previous call already succeeded. Every POST is numbered and
     * logged. On HTTP 2xx `registered=true` is cached together with the server-issued `user.id`
     * (when present). On a failure or exception `registered` stays `false`, so a later call retries.
     */
    @JvmStatic
    suspend fun ensureRegistered(context: Context, deviceId: String, trigger: String) {
        val deviceIdentityPrefs = context.getSharedPreferences("device_identity_prefs", Context.MODE_PRIVATE)
        val alreadyRegistered = deviceIdentityPrefs.getBoolean("registered", false)
        if (alreadyRegistered) {
            // Already registered: log the skip so it is visible that no POST was made.
            val cachedShellUserId = deviceIdentityPrefs.getString("shell_user_id", null)
            AppUtils.logDebug(
                "ensureRegistered: SKIP (trigger=$trigger) — cached registered=true, shellUserId=" +
                    (cachedShellUserId ?: "<none>") + "; NO network call",
            )
            return
        }

        // Each register POST gets its own persisted sequence number so repeated sends are visible in the log.
        val postAttemptNumber = deviceIdentityPrefs.getInt("register_post_count", 0) + 1
        // The counter is stored before the POST, so attempts that throw or fail still get a
        // number. For example, three failed launches log #1, #2 and #3.
        deviceIdentityPrefs.edit().putInt("register_post_count", postAttemptNumber).apply()

        // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
        // changes.
        val postAttemptedAt = SystemClock.elapsedRealtime()
        try {
            val pkg = context.packageName
            val osVersion = android.os.Build.VERSION.RELEASE
            val device = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
            val registerRequest = DeviceRegisterRequest(
                deviceUserId = deviceId,
                platform = "android",
                appId = pkg,
                appVersion = "1.1.0",
                iosVersion = osVersion,
                phoneModel = device,
            )

            // Only an abbreviated form of the device id is logged.
            val deviceUserId = AppUtils.abbreviateTail(deviceId)
            AppUtils.logInfo(
                "POST #$postAttemptNumber device/register (trigger=$trigger) — deviceUserId=$deviceUserId " +
                    "platform=android appId=${registerRequest.appId} appVersion=${registerRequest.appVersion} " +
                    "androidRelease(iosVersion)=${registerRequest.iosVersion} phoneModel=${registerRequest.phoneModel}",
            )

            val response = SessionManager2.deviceRegisterApi.register(registerRequest)
            val elapsedMs = SystemClock.elapsedRealtime() - postAttemptedAt
            // Wrapped in runCatching so that failing to read the host cannot send a successful
            // response into the catch branch.
            val requestHost = runCatching { response.raw().request.url.host }.getOrNull() ?: "<unknown>"

            if (response.isSuccessful) {
                val body = response.body()
                val serverAccountId = body?.user?.id
                // The flag and the user id go in one edit, so they are applied together. When
                // user.id is null, any earlier shell_user_id is left in place.
                val editor = deviceIdentityPrefs.edit().putBoolean("registered", true)
                if (serverAccountId != null) {
                    editor.putString("shell_user_id", serverAccountId)
                }
                editor.apply()
                val serverIsLinked = body?.isLinked
                AppUtils.logInfo(
                    "POST #$postAttemptNumber OK in ${elapsedMs}ms via $requestHost — HTTP ${response.code()} " +
                        "success=${body?.success} isLinked=$serverIsLinked shellUserId=$serverAccountId; cached " +
                        "registered=true (no further POST until logout or clear-data)",
                )
                // An identity now exists: nudge the affiliate attribution and the analytics event queue.
                AppUtils.logDebug("POST #$postAttemptNumber: nudging AffiliateAttributor + BackendEventQueue" +
                        " (identity now exists)")
                // Runs only after registered=true has been written, so listeners that read the
                // identity see it.
                AffiliateManager.onIdentityAvailable(context)
                AnalyticsTracker.onIdentityAvailable()
            } else {
                // The flag is not set here, so the next ensureRegistered call posts again with a
                // higher attempt number.
                AppUtils.logError(
                    "POST #$postAttemptNumber FAILED in ${elapsedMs}ms via $requestHost — HTTP ${response.code()}; " +
                        "registered stays FALSE, will retry on next launch (backend may still have written a " +
                        "record — this is the duplicate vector)",
                )
            }
        } catch (e: Throwable) {
            val elapsedMs = SystemClock.elapsedRealtime() - postAttemptedAt
            AppUtils.logError(
                "POST #$postAttemptNumber THREW after ${elapsedMs}ms — " +
                    "${e::class.java.simpleName}: ${e.message}; registered stays FALSE, will retry on next " +
                    "launch (if the server already wrote the record, this is the duplicate vector)",
            )
        }
    }

    /**
     * Register again with the same stored device id. Runs [ensureRegistered] on the
     * process-lifetime [scope] with the application context.
     */
    @JvmStatic
    fun reRegister(context: Context) {
        // The application context is used because the launched coroutine can outlive the caller,
        // and must not keep an Activity alive.
        val appContext = context.applicationContext
        val deviceId = device.getDeviceId(appContext)
        AppUtils.logInfo(
            "re-register: ENTER (trigger=logout-or-self-heal) — SAME deviceId is reused " +
                "(${AppUtils.abbreviateTail(deviceId)}); this is a DELIBERATE second registration",
        )
        scope.launch {
            ensureRegistered(appContext, deviceId, trigger = "re-register")
        }
    }
}
