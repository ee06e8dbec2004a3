package billing

/** The follow-up alert that a paywall visit ending without a purchase leaves. */
enum class PaywallAlertType { PAYMENT_FAILED, PAYMENT_BACKED_OUT, UPGRADE_CLOSED }
