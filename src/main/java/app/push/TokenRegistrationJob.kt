/*
 * Runs one token registration for an app id suffix under the shared PushTokens mutex, so
 * concurrent launches never register at the same time. Any failure is logged and then swallowed.
 */
package app.push

import android.content.Context
import kotlinx.coroutines.sync.withLock

/**
 * Обёртка [PushTokens.registerToken] в корутину для запуска через [PushTokens.launchRegistration].
 * Регистрация выполняется под общим мьютексом; ошибки только записываются в лог.
 */
class TokenRegistrationJob(
    private val context: Context,
    private val appIdSuffix: String,
    private val token: String?,
    private val force: Boolean,
) {
    suspend fun run() {
        try {
            PushTokens.mutex.withLock {
                PushTokens.registerToken(
                    context = context,
                    appIdSuffix = appIdSuffix,
                    force = force,
                    token = token,
                )
            }
        } catch (e: Throwable) {
            // Only the exception's class name is logged, never its message.
            PushTokens.log("push: token sync failed ($appIdSuffix, ${e.javaClass.simpleName})")
        }
    }
}
