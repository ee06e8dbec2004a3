/*
 * Asks the paywall API to create a checkout session for a plan and maps the reply to a
 * CheckoutResult, turning IO and runtime errors into failures while letting cancellation
 * propagate.
 */
package paywall

import android.net.Uri
import app.network.SessionManager2
import de.blinkt.openvpn.activities.paywall.model.CreateCheckoutSessionBody
import java.io.IOException
import java.util.concurrent.CancellationException

/** Only an HTTPS URL with a host is accepted as the checkout URL. */
private suspend fun CheckoutSessionCoroutine(
    plan: PaywallPlan,
): CheckoutResult = try {
    val response = SessionManager2.paywallApi.value.createCheckoutSession(
        CreateCheckoutSessionBody(plan.code),
    )
    val safeUrl = response.body()?.url?.trim()?.takeIf { it.isNotEmpty() }
        ?.let { Uri.parse(it) }?.takeIf { it.scheme == "https" && !it.host.isNullOrEmpty() }

    when {
        response.isSuccessful && safeUrl != null -> CheckoutOpen(safeUrl)
        response.isSuccessful -> CheckoutFailed("no checkout url")
        response.code() == 409 -> CheckoutInProgress
        response.code() == 410 -> PlanUnavailable
        response.code() == 401 || (response.code() == 400 && PaywallUtils.parseErrorMessage(
            response
        ) == "Email is required.") -> LoginRequired

        else -> CheckoutFailed("http ${response.code()}")
    }
} catch (e: IOException) {
    CheckoutFailed("network ${e.javaClass.simpleName}")
} catch (e: CancellationException) {
    // This catch must stay before the RuntimeException one, since CancellationException extends
    // it; otherwise cancellation would become a parse failure.
    throw e
} catch (e: RuntimeException) {
    CheckoutFailed("parse ${e.javaClass.simpleName}")
}
