package app.core2

import android.content.Context
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger
import appcontext.ContextHolder

/**
 * The hooks the sign-up and restore screens call once an account is signed in: the plan is
 * fetched anew, and a purchase made before signing in (pre_auth_purchase_prefs) is attached.
 */
object Config {
    fun onLoginComplete() = PremiumStatusProvider.refreshFromBackend()

    fun consumePendingPurchase() = PremiumStatusProvider.refreshDebounced(PurchaseTrigger.POST_PURCHASE)

    /** A failed read counts as no pending purchase. */
    fun hasPendingPurchase(): Boolean = runCatching {
        ContextHolder.context!!.getSharedPreferences("pre_auth_purchase_prefs", Context.MODE_PRIVATE)
            .getBoolean("pending_purchase", false)
    }.getOrDefault(false)

    fun refresh() = PremiumStatusProvider.refreshDebounced(PurchaseTrigger.LOGIN)
}
