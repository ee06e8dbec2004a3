/*
 * Requests a checkout session for a plan on a background context and acts on the result. An open
 * session is launched in a Custom Tab, and an in-progress one triggers a payment status check. An
 * unavailable plan or a required login is handed back to the fragment, and a failure is logged,
 * tracked and reported. pendingPlan is set just before the browser launch and cleared again if no
 * browser can handle it.
 */
package paywall

import a6.AppLog

import android.content.ActivityNotFoundException
import android.content.Intent

import androidx.browser.customtabs.CustomTabsIntent

import bj.n0_2

import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.activities.paywall.PaywallFragment
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin

import io.securevpn.android.R

import app.shared.Analytics
import vpnstate.ErrorInfo

import app.feedback.CheckoutState

import kotlinx.coroutines.withContext

// --- Web checkout flow ---

internal suspend fun webCheckoutFlow(fragment: PaywallFragment, plan: PaywallPlan) {
    when (val result = withContext(n0_2.b) { CheckoutSessionCoroutine(plan).open() }) {
        is CheckoutResult.Open -> {
            // If the fragment is detached, the open session is dropped with no state change.
            val context = fragment.activity ?: return
            fragment.pendingPlan = plan
            try {
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()
                    .launchUrl(context, result.url)
            } catch (e: ActivityNotFoundException) {
                AppLog.warn("No browser to open the checkout page: ", e.message, "PaywallActivity")
                fragment.pendingPlan = null
                fragment.setCheckoutState(null, browserOpened = false)
                fragment.showError(fragment.getString(R.string.paywall_no_browser))
                return
            }
            // This runs only after a successful launch, because the catch returns early.
            Analytics.logEvent(
                "web_checkout_opened",
                mapOf("source" to "paywall", "plan" to plan.planId),
            )
        }

        // No page is opened here; the fragment checks payment status instead.
        CheckoutResult.InProgress -> fragment.checkPaymentStatus()

        CheckoutResult.PlanUnavailable -> {
            fragment.setCheckoutState(null, browserOpened = false)
            fragment.showError(fragment.getString(R.string.paywall_plan_unavailable))
            fragment.onPlanUnavailable()
        }

        CheckoutResult.LoginRequired -> {
            fragment.setCheckoutState(null, browserOpened = false)
            // Checkout state is cleared before the detach check, so it is reset even when no login
            // screen opens.
            val context = fragment.activity ?: return
            fragment.startActivity(
                Intent(context, LoginV2Activity::class.java)
                    .putExtra("auth_source", "paywall"),
            )
        }

        is CheckoutResult.Failed -> {
            AppLog.error("Checkout page failed: ", result.detail, "PaywallActivity")
            fragment.setCheckoutState(null, browserOpened = false)
            fragment.tabState.advance(CheckoutState.FAILED)
            // The analytics error text is cut to 100 characters, so a 120-character detail keeps
            // only its first 100. The support report gets the full text.
            Analytics.logEvent(
                "paywall_error",
                mapOf("source" to "paywall", "error" to "web_checkout ${result.detail}".take(100)),
            )
            fragment.reportFailure(
                fragment.getString(R.string.paywall_checkout_open_failed),
                SupportOrigin.PURCHASE_FAILURE,
                ErrorInfo.of("web_checkout ${result.detail}"),
            )
        }
    }
}
