package app.premium

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.shared.Analytics
import de.blinkt.openvpn.activities.LoginV2Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import paywall.PaywallIntents

/**
 * Gate for a premium feature entry point in a Fragment.
 *
 * Looks up the signed-in and entitlement state on the IO dispatcher. If the fragment is no longer
 * added or has no view, nothing happens. When entitled, [onAllowed] runs; otherwise [onDenied]
 * runs, the block is logged as `premium_feature_blocked`, and the paywall (signed in) or the
 * login screen (signed out) is opened.
 *
 * [onAllowed]/[onDenied] are plain callbacks so the same gate can wrap any destination.
 */
suspend fun PremiumFeatureGate(
    activity: Fragment,
    feature: String,
    onAllowed: () -> Unit,
    onDenied: () -> Unit,
    context: Context,
) {
    // Destructured as (signed in, entitled). The "reason" analytics value and the
    // paywall-versus-login choice both depend on the first value.
    val (isLoggedIn, isPremium) =
        withContext(Dispatchers.IO, PremiumRefreshJob3(context, null) as suspend CoroutineScope.() -> Pair<Boolean, Boolean>)

    // Checked after returning from the IO dispatcher because the fragment can be detached while
    // suspended, and requireContext() below would then throw.
    if (!activity.isAdded || activity.view == null) return

    if (isPremium) {
        onAllowed()
    } else {
        onDenied()
        Analytics.logEvent(
            "premium_feature_blocked",
            mapOf(
                "feature" to feature,
                "reason" to if (isLoggedIn) "not_entitled" else "signed_out"
            )
        )
        // Signed-in users without entitlement are sent to the paywall. Signed-out users are sent
        // to login, because a purchase needs an account.
        if (isLoggedIn) {
            activity.startActivity(PaywallIntents.create(activity.requireContext()))
        } else {
            activity.startActivity(Intent(activity.requireContext(), LoginV2Activity::class.java).putExtra("auth_source", "unknown"))
        }
    }
}
