package paywall

/** One plan card as the paywall shows it: formatted price and period, optional badge and savings. */
data class PaywallPlan(
    val tier: PlanTier,
    val titleRes: Int,
    val price: String,
    val period: String,
    val badge: String?,
    val savingsPercent: Int?,
    val highlighted: Boolean,
)
