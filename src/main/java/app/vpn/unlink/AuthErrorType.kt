package app.vpn.unlink

/**
 * Why an account request failed. The order is relied on: OtpVerifyResultHandler picks its message
 * by position (3 invalid code, 4 expired code, 7 rate limited, 8 network, 9 server).
 */
enum class AuthErrorType {
    EMAIL_IN_USE,
    INVALID_RESPONSE,
    TOKEN_EXPIRED,
    OTP_INVALID,
    OTP_EXPIRED,
    RESTORE_EXPIRED,
    CONTACT_SUPPORT,
    RATE_LIMITED,
    NETWORK,
    SERVER,
    UNKNOWN
}
