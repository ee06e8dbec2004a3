package app.core2

/**
 * The sign-up that waits for its emailed code. It lives in memory only, so the password is never
 * written to preferences or an intent.
 */
object PendingVerification {
    /** The email whose sign-up waits for its code. */
    @JvmStatic var pending: String? = null

    /** The email whose account restore waits for its code. */
    @JvmStatic var current: String? = null

    @JvmStatic var password: String? = null
}
