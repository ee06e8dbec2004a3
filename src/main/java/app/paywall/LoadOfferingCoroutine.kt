/*
 * Fetches an offering on the IO dispatcher and saves it as the selected plan; a null result
 * changes nothing, and the visible selection moves only if that plan is already listed.
 */
package app.paywall

import android.content.Context
import de.blinkt.openvpn.activities.paywall.PaywallFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PaywallFragment.loadOffering(context: Context) {
    val offering = withContext(Dispatchers.IO) { NetworkInfoSource(context).fetchOffering() } ?: return
    selectedPlan = offering
    hasSavedPlanSelection = true
    if (plans.any { it.plan == offering }) updatePlanSelection(offering)
}
