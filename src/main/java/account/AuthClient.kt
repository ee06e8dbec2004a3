/*
 * Wraps the four account calls of the sign-up, code and password-reset screens. Each call suspends
 * on AccountService, then reply turns its AuthResult into an AuthReply. A success carries the
 * backend's data unchanged. A failure is mapped kind by kind to an AuthErrorType, with restore
 * details attached when it carries deleted-account info.
 */
package account

import account2.DeletedAccountInfo
import android.content.Context
import app.vpn.unlink.AuthError
import app.vpn.unlink.AuthErrorType
import app.vpn.unlink.AuthReply
import app.vpn.unlink.OtpVerifySuccess

/**
 * The account calls of the sign-up, code and forgotten-password screens, made through
 * AccountService; each answers OtpVerifySuccess with the backend's body or AuthError.
 */
class AuthClient(context: Context) {
    private val service = AccountService(context)

    suspend fun signUp(email: String, password: String): AuthReply<Any?> = reply(service.signup(email, password))

    suspend fun verifyOtp(email: String, code: String): AuthReply<Any?> = reply(service.verifyOtp(email, code))

    suspend fun sendOtp(email: String): AuthReply<Any?> = reply(service.resendOtp(email))

    suspend fun sendPasswordReset(email: String): AuthReply<Any?> = reply(service.forgotPassword(email))

    /**
     * Any result that is not AuthSuccess is cast to AuthFailure, so any other AuthResult subclass
     * would throw ClassCastException here.
     */
    private fun reply(result: AuthResult): AuthReply<Any?> {
        if (result is AuthSuccess) return OtpVerifySuccess(result.data)
        val failure = result as AuthFailure
        // Kinds without a branch fall to UNKNOWN, for example InvalidPassword, DeviceLimitReached,
        // AccountInactive, AccountRecoverable and OtpCooldown. Network and NoInternet both become
        // NETWORK.
        val type = when (failure.type) {
            AuthErrorKind.OtpInvalid -> AuthErrorType.OTP_INVALID
            AuthErrorKind.OtpExpired -> AuthErrorType.OTP_EXPIRED
            AuthErrorKind.RateLimited -> AuthErrorType.RATE_LIMITED
            AuthErrorKind.Network, AuthErrorKind.NoInternet -> AuthErrorType.NETWORK
            AuthErrorKind.Server -> AuthErrorType.SERVER
            AuthErrorKind.AlreadyRegistered -> AuthErrorType.EMAIL_IN_USE
            AuthErrorKind.Validation -> AuthErrorType.INVALID_RESPONSE
            AuthErrorKind.Unauthorized -> AuthErrorType.TOKEN_EXPIRED
            AuthErrorKind.RecoveryExpired -> AuthErrorType.RESTORE_EXPIRED
            AuthErrorKind.AccountClosed -> AuthErrorType.CONTACT_SUPPORT
            else -> AuthErrorType.UNKNOWN
        }
        val info: DeletedAccountInfo? = failure.deleted
        // Without deleted-account info the code is null, even for AccountRecoverable. With info,
        // AccountRecoverable asks for a restore; any other kind uses the info's code string to
        // choose between the with-support and no-support variants.
        val code = when {
            info == null -> null
            failure.type == AuthErrorKind.AccountRecoverable -> AuthError.Code.AccountRestoreRequired
            info.code == "account_deleted_contact_support" -> AuthError.Code.OutsideRestoreWindowWithSupport
            else -> AuthError.Code.OutsideRestoreWindowNoSupport
        }
        val restoreInfo = info?.let { AuthError.RestoreInfo(it.message, it.retryAfterMs, it.deadlineMs) }
        // OtpCooldown maps to UNKNOWN above, so the Cooldown kind is the only thing that sets it
        // apart.
        return if (failure.type == AuthErrorKind.OtpCooldown) {
            AuthError(type, failure.message, code, restoreInfo, AuthError.Kind.Cooldown)
        } else {
            AuthError(type, failure.message, code, restoreInfo)
        }
    }
}
