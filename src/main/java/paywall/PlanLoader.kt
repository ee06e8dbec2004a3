package paywall

import android.content.Context

import de.blinkt.openvpn.activities.paywall.PaywallFragment

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

// --- Plan state restoration ---

internal suspend fun planLoader(fragment: PaywallFragment, context: Context) {
    // A null result returns early, leaving verifiedPlan and planLoaded untouched.
    val restored = withContext(Dispatchers.IO) { PendingPlanRestorer(context).restore() } ?: return
    fragment.verifiedPlan = restored
    fragment.planLoaded = true
    // Identity check: applied only when this exact instance is in a round.
    if (fragment.rounds.any { it.plan === restored }) {
        fragment.applyPlan(restored)
    }
}
