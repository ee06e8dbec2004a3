/*
 * Creates a checkout for a plan on the IO dispatcher and handles each result: it opens the page in
 * a Custom Tab, reports a failure, checks payment status, sends the user to log in, or reloads
 * plans. pendingCheckoutPlan is set before the tab is launched and cleared again if no activity
 * can handle the intent. Each branch except the successful launch and the status check clears the
 * processing state itself.
 */
package app.paywall

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.activities.paywall.PaywallFragment
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.feedback.PanelState

private suspend fun PaywallFragment.startCheckout(plan: Plan) {
    when (val result = withContext(Dispatchers.IO) { createCheckout(plan) }) {
        is CheckoutReady -> {
            val uri = result.url
            // If the fragment has no activity, nothing is opened or logged and the processing
            // state is left as it is.
            val ctx = activity ?: return
            // Recorded before the launch so the catch block below can clear it if the launch
            // throws.
            pendingCheckoutPlan = plan
            try {
                val tabs = CustomTabsIntent.Builder()
                tabs.setShowTitle(true)
                tabs.build().intent.apply { data = uri }.let { ctx.startActivity(it, null) }
            } catch (e: ActivityNotFoundException) {
                // No browser available: clear the processing state and show a message.
                Log.w("PaywallActivity", "No browser to open the checkout page: ${e.message}")
                pendingCheckoutPlan = null
                setProcessing(null, false)
                showToast(getString(R.string.paywall_no_browser))
                return
            }

            // This is reached only after startActivity returned without throwing.
            Analytics.logEvent("web_checkout_opened", mapOf(
                "source" to "paywall",
                "plan" to plan.id
            ))
        }
        is CheckoutFailed -> {
            Log.e("PaywallActivity", "Checkout page failed: ${result.reason}")
            setProcessing(null, false)
            // Mark the outcome panel as failed.
            outcomeState.advanceTo(PanelState.FAILED)
            // The analytics error is cut to 100 characters, while the support error code is built
            // from the same text through ErrorCodes.of.
            Analytics.logEvent("paywall_error", mapOf(
                "source" to "paywall",
                "error" to "web_checkout ${result.reason}".take(100)
            ))
            showPurchaseError(
                getString(R.string.paywall_checkout_open_failed),
                SupportOrigin.PURCHASE_FAILURE,
                ErrorCodes.of("web_checkout ${result.reason}")
            )
        }
        // Goes straight to the status check without opening any page.
        CheckoutReady.AwaitingPayment -> {
            checkPurchaseStatus()
        }
        LoginRequired -> {
            setProcessing(null, false)
            // The auth_source extra tells the login screen that the request came from the paywall.
            activity?.let { startActivity(Intent(it, LoginV2Activity::class.java).putExtra("auth_source", "paywall")) }
        }
        PlanUnavailable -> {
            setProcessing(null, false)
            showToast(getString(R.string.paywall_plan_unavailable))
            // The plan list is reloaded after the toast so the choices can be refreshed.
            loadPlans()
        }
    }
}
