package de.blinkt.openvpn.activities

import androidx.lifecycle.Lifecycle
import com.google.android.gms.internal.measurement.EngagementPrompts
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal
import de.blinkt.openvpn.ui.PopupGate
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.runner.TaggedRunnable
import app.update.PopupState

/**
 * Decides whether to show the post-paywall referral popup now, later or never. A paid user clears
 * the signal. A screen that is not ready retries with a higher attempt count. Otherwise the popup
 * is marked shown and queued on the home tab with a variant label.
 */
internal suspend fun MainActivity.runPaywallPopup(signal: PostPaywallReferralSignal, activity: MainActivity, attempt: Int) {
    val isPaid = withContext(Dispatchers.IO) { signal.checkPaidStatus() }
    if (isPaid) {
        signal.clear()
        return
    }
    val canShow = !activity.isFinishing && !activity.isDestroyed
        && activity.lifecycle.currentState >= Lifecycle.State.RESUMED
        && !EngagementPrompts.promptShowing
        && !PopupState.isShowing
        && PopupGate.INSTANCE.busyWith() == null
    if (!canShow) {
        activity.tryShowReferralPopup(attempt + 1)
        return
    }
    signal.markShown()
    val variant = when (activity.homeFragment) {
        is HomeVariantAFragment -> "variant_a"
        else -> "control"
    }
    if (activity.selectedTab != 0) {
        activity.selectTabByResId(R.id.navigation_home)
    }
    // Posting defers the runnable until the main thread finishes its current work.
    activity.window.decorView.post(
        TaggedRunnable(activity, 11, variant),
    )
}
