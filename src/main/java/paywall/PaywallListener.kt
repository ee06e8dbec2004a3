package paywall

import androidx.fragment.app.Fragment

/** What the paywall's host activity hears from it. */
interface PaywallListener {
    fun onSubscriptionActive(fragment: Fragment)
    fun onPurchaseCompleted(fragment: Fragment)
    fun onPaywallDismissed(fragment: Fragment)
}
