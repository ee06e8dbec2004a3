/*
 * Completes account recovery over the API and turns each outcome into an AuthResult. The public
 * constructor calls SessionManager2.init with the application context, while the internal
 * constructor skips that step. On success the returned body is saved as the current auth and the
 * account-deletion preferences are rewritten. A 404 or 410 only wipes those preferences.
 */
package account

import android.content.Context

import api.ApiClientHolder
import session.SessionManager2

import de.blinkt.openvpn.auth2.model.CompleteRecoveryRequest

import errors.ErrorMessages

import app.premium.AppUtils

class AccountRecoveryRepository {

    /**
     * Holds the application context rather than the caller's context. Extension functions in this
     * package read it to look up the device id.
     */
    internal val appContext: Context

    constructor(context: Context) {
        appContext = context.applicationContext
        SessionManager2.init(appContext)
    }

    /**
     * The Boolean argument is never read. It only picks this overload, which leaves
     * SessionManager2 uninitialised.
     */
    internal constructor(context: Context, withoutSessionBootstrap: Boolean) {
        appContext = context.applicationContext
    }

    /**
     * invalidKind lets each caller choose which error a 400 reports. source is passed to saveAuth
     * unchanged.
     */
    internal suspend fun completeRecovery(
        request: CompleteRecoveryRequest,
        source: String,
        invalidKind: AuthErrorKind
    ): AuthResult {
        // Any exception thrown by the call, not just I/O, returns Network at once. Nothing is
        // saved in that case.
        val response = try {
            ApiClientHolder.api().completeRecovery(request)
        } catch (_: Exception) {
            return AuthFailure(AuthErrorKind.Network)
        }

        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                SessionManager2.current().saveAuth(body, source)
                // Strip any pending-deletion badge.
                appContext.applicationContext
                    .getSharedPreferences("vmp_account_deletion", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .putBoolean("recovered_notice", true)
                    .apply()
                AuthSuccess(body)
            } else {
                // A 2xx response with no body saves nothing and reports Unknown.
                AuthFailure(AuthErrorKind.Unknown)
            }
        } else {
            // If the error body cannot be read, raw becomes null, and both parsers below receive
            // null.
            val raw = try { response.errorBody()?.string() } catch (_: Exception) { null }
            val localized = ErrorMessages.extractMessage(raw)
            val code = AppUtils.parseErrorResponse(raw)
            when (response.code()) {
                400 -> AuthFailure(invalidKind, localized)
                // Unlike the success path, this clears the preferences without setting
                // recovered_notice. Only this case and 409 carry the parsed error code.
                404, 410 -> {
                    appContext.applicationContext
                        .getSharedPreferences("vmp_account_deletion", Context.MODE_PRIVATE)
                        .edit()
                        .clear()
                        .apply()
                    AuthFailure(AuthErrorKind.RecoveryExpired, localized, code)
                }
                409 -> AuthFailure(AuthErrorKind.AccountClosed, localized, code)
                // Ranges are checked in order, so 503 falls into 500..599 and gives Server, while
                // 418 gives Unknown.
                429 -> AuthFailure(AuthErrorKind.RateLimited, localized)
                in 500..599 -> AuthFailure(AuthErrorKind.Server, localized)
                else -> AuthFailure(AuthErrorKind.Unknown, localized)
            }
        }
    }
}
