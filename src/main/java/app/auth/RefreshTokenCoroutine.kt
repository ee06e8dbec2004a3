package app.auth

import session.SessionManager2
import de.blinkt.openvpn.auth2.model.RefreshRequest
import de.blinkt.openvpn.auth2.model.RefreshResponse
import kotlinx.coroutines.CoroutineScope
import app.redact.LogRedactor

/**
 * Calls /auth/refresh with [refreshToken] and returns the response body on success, or null
 * on a failed call or any exception. [logTag] prefixes the log lines.
 */
class RefreshTokenCoroutine(
    val refreshToken: String,
    val logTag: String
) : suspend (CoroutineScope) -> RefreshResponse? {
    /**
     * The scope argument is not used; the request runs in whatever context the caller suspends in.
     */
    override suspend fun invoke(scope: CoroutineScope): RefreshResponse? {
        return try {
            val resp = SessionManager2.authApi().refresh(
                RefreshRequest(refreshToken = refreshToken)
            )
            // The body carries the new tokens, so only the HTTP status and body presence are logged.
            LogRedactor.logMessage(
                msg = "$logTag /auth/refresh ← HTTP ${resp.code()} success=${resp.isSuccessful} hasBody=${resp.body() != null}"
            )
            // A non-2xx response gives null even when it carries a body, so callers cannot tell it
            // apart from a thrown exception.
            if (resp.isSuccessful) resp.body() else null
        } catch (e: Exception) {
            LogRedactor.logMessage(
                msg = "$logTag /auth/refresh threw ${e.javaClass.simpleName}: ${e.message}"
            )
            null
        }
    }
}
