/*
 * Restores a saved pending plan off the main thread and stores it as the fragment's verified plan.
 * The plan is applied only when it is the very same object as some round's plan.
 */
package paywall

import android.content.Context

import bj.n0_2

import de.blinkt.openvpn.activities.paywall.PaywallFragment

import kotlinx.coroutines.withContext

// --- Plan state restoration ---

internal suspend fun planLoader(fragment: PaywallFragment, context: Context) {
    // A null restore returns early and leaves the fragment unchanged.
    val restored = withContext(n0_2.b) { PendingPlanRestorer(context).restore() } ?: return
    fragment.verifiedPlan = restored
    fragment.planLoaded = true
    if (fragment.rounds.any { it.plan === restored }) {
        fragment.applyPlan(restored)
    }
}
