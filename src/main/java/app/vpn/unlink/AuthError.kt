package app.vpn.unlink

/**
 * The answer to an account request made through account.AuthClient: OtpVerifySuccess with the
 * backend's body, or AuthError.
 */
sealed interface AuthReply<out T>

class OtpVerifySuccess<out T>(val data: T) : AuthReply<T>

/**
 * A failed account request. kind sorts it for the resend and reset screens; code and restoreInfo
 * are set when the account was deleted and may be restored.
 */
class AuthError(
    val type: AuthErrorType,
    val message: String? = null,
    val code: Code? = null,
    val restoreInfo: RestoreInfo? = null,
    val kind: Kind = when (type) {
        AuthErrorType.RATE_LIMITED -> Kind.RateLimited
        AuthErrorType.NETWORK -> Kind.Network
        else -> Kind.Other
    },
) : AuthReply<Nothing> {
    enum class Kind { Cooldown, RateLimited, Network, Other }

    enum class Code { AccountRestoreRequired, OutsideRestoreWindowWithSupport, OutsideRestoreWindowNoSupport }

    /** The deleted account's notice; both dates are epoch milliseconds. */
    class RestoreInfo(val message: String?, val deletedOn: Long?, val until: Long?)
}
