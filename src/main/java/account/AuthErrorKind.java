/*
 * Lists the failure kinds that an AuthFailure carries; AuthClient maps most of them to an
 * AuthErrorType and sends the rest to UNKNOWN.
 */
package account;

/**
 * Why an authentication operation failed.
 */
public enum AuthErrorKind {
    InvalidPassword,
    AlreadyRegistered,
    Validation,
    OtpInvalid,
    OtpExpired,
    OtpCooldown,
    DeviceLimitReached,
    RateLimited,
    Network,
    NoInternet,
    Server,
    Unauthorized,
    AccountClosed,
    AccountInactive,
    AccountRecoverable,
    RecoveryExpired,
    Unknown
}
