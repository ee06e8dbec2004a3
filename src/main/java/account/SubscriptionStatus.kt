package account

/** The account's subscription as [app.premium.PremiumStatusProvider.currentStatus] reads it. */
enum class SubscriptionStatus { FREE, PAID }
