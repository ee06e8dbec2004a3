package app.premium

/**
 * Why the premium status is refreshed; its name goes to analytics.
 */
enum class PurchaseTrigger {
    MANUAL,
    LOGIN,
    FOREGROUND,
    POST_PURCHASE,
    EXPIRY,
    COLD_START,
    FORCE
}
