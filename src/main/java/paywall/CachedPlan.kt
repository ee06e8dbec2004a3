package paywall

/** A plan as kept in the price snapshot ([PriceCache]): a [PaywallPlan] without its title. */
data class CachedPlan(
    val tier: PlanTier,
    val price: String,
    val period: String,
    val badge: String?,
    val savingsPercent: Int?,
    val highlighted: Boolean,
)
