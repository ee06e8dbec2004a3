package billing

/** How a paywall visit has gone so far; the order is the alert mapping's (see PaywallFragment.dismiss). */
enum class VisitOutcome { NONE, PAYMENT_FAILED, BACKED_OUT, VIEWED, BOUGHT }
