package app.auth

import kotlinx.coroutines.runBlocking

/**
 * Makes the auth/refresh call for a refresh token and a log tag, blocking the calling thread (the
 * token rotation runs on OkHttp's threads); answers the new tokens or null.
 */
class RefreshCall(private val kind: Int) : (String, String) -> Any? {
    override fun invoke(refreshToken: String, logTag: String): Any? =
        runBlocking { RefreshTokenCoroutine(refreshToken, logTag).invoke(this) }
}
