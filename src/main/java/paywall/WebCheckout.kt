package paywall

import android.net.Uri
import de.blinkt.openvpn.activities.paywall.model.CreateCheckoutSessionBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.SessionManager2

/** Opens a checkout session for a plan (`stripe/create-checkout-session`). */
object WebCheckout {

    /** The session's checkout page, an https URL; null when none came back or the call failed. */
    suspend fun createSession(plan: PaywallPlan): String? = withContext(Dispatchers.IO) {
        runCatching {
            val response = SessionManager2.paywallApi.value.createCheckoutSession(CreateCheckoutSessionBody(plan.code))
            response.body()?.url?.trim()?.takeIf {
                response.isSuccessful && Uri.parse(it).let { u -> u.scheme == "https" && !u.host.isNullOrEmpty() }
            }
        }.getOrNull()
    }
}
