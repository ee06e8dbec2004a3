/*
 * Reopens the paywall after sign-in when a plan saved in private preferences is recent enough and
 * the paywall check passes.
 */
package de.blinkt.openvpn.activities

import android.content.Context
import android.content.SharedPreferences
import billing.Plan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import paywall.PaywallChecker

suspend fun checkoutAfterSignInCoroutine(context: Context?, activity: MainActivity) {
    val checkedContext: Context = context!!
    val nowMillis: Long = System.currentTimeMillis()
    val prefs: SharedPreferences = checkedContext.applicationContext.getSharedPreferences("checkout_after_sign_in_prefs", Context.MODE_PRIVATE)
    val plan: Plan? = Plan.fromKey(prefs.getString("plan", null))
    // A saved plan is only used if it was stored within the last 30 minutes.
    val freshPlan: Plan? = plan?.takeIf {
        run {
            val snapshotAt: Long = prefs.getLong("saved_at", 0L)
            val ageMs: Long = nowMillis - snapshotAt
            // Accepts ages from 0 to 1,800,000 ms inclusive. A missing saved_at defaults to 0,
            // which makes the age huge, and a timestamp in the future makes it negative; both are
            // rejected.
            0L <= ageMs && ageMs < 1800001L
        }
    }
    freshPlan?.let {
        // Any exception from the paywall check counts as false, so no paywall opens. The launch
        // itself is switched to the main dispatcher.
        if (try { PaywallChecker.check(checkedContext) } catch (throwable: Exception) { false }) {
            withContext(Dispatchers.Main) { paywallLauncher(activity) }
        }
    }
}
