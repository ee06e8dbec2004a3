/*
 * Reads the first-launch and pending-purchase flags from preferences and waits at most 2.5 s for
 * the concurrent auth-flag read. It then hands all the flags, plus the saved bundle and recreation
 * state, to launchRouter on the main dispatcher.
 */
package de.blinkt.openvpn.activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun MainActivity.startupRouting(scope: CoroutineScope, bundle: Bundle?, recreated: Boolean) {
    // If a preference read throws, the launch counts as a first launch with no purchase pending.
    val isFirstLaunch = try {
        getSharedPreferences("page_state_prefs", Context.MODE_PRIVATE).getBoolean("is_first_launch", true)
    } catch (e: Exception) { true }
    val hasPendingPurchase = try {
        applicationContext.getSharedPreferences("pre_auth_purchase_prefs", Context.MODE_PRIVATE)
            .getBoolean("pending_purchase", false)
    } catch (e: Exception) { false }
    // The auth-flag read runs concurrently; waiting on it is bounded, and on
    // timeout routing falls back to "not authenticated".
    val authJob = scope.async { launchRouteChecker() }
    // withTimeoutOrNull yields null after 2,500 ms. The timeout cancels only this wait, not
    // authJob, which stays in scope.
    val (hasCompletedSetup, hasAcceptedSystemSetup) = withTimeoutOrNull(2_500L) {
        readAuth(authJob)
    } ?: run {
        Log.e("MainActivity", "Auth read exceeded 2500ms; routing as not-authenticated")
        false to false
    }

    // launchRouter runs on the main dispatcher, whichever dispatcher startupRouting was called
    // from.
    withContext(Dispatchers.Main) {
        launchRouter(
            hasCompletedSetup = hasCompletedSetup,
            hasAcceptedSystemSetup = hasAcceptedSystemSetup,
            isFirstLaunch = isFirstLaunch,
            hasPendingPurchase = hasPendingPurchase,
            bundle = bundle,
            recreated = recreated,
        )
    }
}
