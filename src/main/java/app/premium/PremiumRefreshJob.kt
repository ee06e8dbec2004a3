package app.premium

/** Force-refresh premium status for the given trigger. */
suspend fun refreshPremium(reason: PurchaseTrigger) {
    // Passes the caller's trigger through unchanged to refresh2.
    PremiumStatusProvider.refresh(reason)
}
