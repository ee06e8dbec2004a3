/*
 * Drives the home share button: its label, accessibility text, tap handling and referral reward
 * toasts, all gated by share policies read once at construction. buildLabel records the current
 * bonus state that setUserState (the tap) later reports, so a label should be built before taps are
 * handled. The reward listener is installed by show and should be detached with
 * hide when the screen goes away. Taps resolve to either opening the referral page or an
 * Android share sheet with app text.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import app.support2.AppUtils

import access.Destination
import access.FlowSource
import access.ShareKind
import app.shared.Analytics
import app.shared.ShareTracker
import de.blinkt.openvpn.feature.home.HomeVariantAFragment

import de.blinkt.openvpn.feature.referral.ReferralRewardTracker
import de.blinkt.openvpn.feature.referral.ShareCta
import de.blinkt.openvpn.feature.referral.shareLog
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType

import io.securevpn.android.R

import remote.config.RemoteConfigLoader as ShareTextsStore

class ShareCtaController(
    private val fragment: Fragment,

    private val home: String,

    private val openPage: () -> Unit,

    private val onRewardDismissed: () -> Unit = {},
) {
    /**
     * The variant-A home's controller: its events name the home "variant_a" (as the post-paywall
     * popup does), and its referral page is the home's refer-a-friend overlay (HomeMenuAction 0).
     */
    constructor(hostFragment: HomeVariantAFragment) : this(hostFragment, "variant_a", { HomeMenuAction(hostFragment, 0).invoke() })

    private val policies = AppUtils.getSubscriptionTier()

    // Set by buildLabel and read by setUserState to tag the bonus timer event.
    private var state = ShareCta.State.DEFAULT

    // Stays null until the first label, so the first ACTIVE or ENDED state is always logged.
    private var lastState: ShareCta.State? = null

    // Kept as a field so the same lambda instance can be recognised in hide.
    private val rewardListener = { days: Int -> showRewardToast(days) }

    // Besides registering for future rewards, it shows at once whatever reward consumePending
    // returns.
    fun show() {
        if (!policies.device.isEnabled) return
        ReferralRewardTracker.listener = rewardListener
        ReferralRewardTracker.consumePending()?.let { showRewardToast(it.toInt()) }
    }

    fun attachFab(fab: View?) {
        if (fab == null) return
        if (policies.device.kind == ShareKind.SHARE_WITH_FRIENDS) {
            fab.contentDescription = fab.context.getString(R.string.share_with_friends)
        }
    }

    // Friends mode resets state to DEFAULT, so later taps log no bonus timer event.
    fun buildLabel(context: Context, isPremiumSurface: Boolean): String {
        if (policies.device.kind == ShareKind.SHARE_WITH_FRIENDS) {
            state = ShareCta.State.DEFAULT
            return context.getString(R.string.share_with_friends)
        }
        val label = ShareCta.homeLabel(
            context, isPremiumSurface,
            context.getString(R.string.share_fab_cta_share),
            context.getString(R.string.share_fab_cta_unlock, ShareCta.referralHours(context)),
        )
        state = label.state
        // Logs once per change: ACTIVE, ACTIVE, ENDED logs twice. resetPick lets the current
        // state be logged again.
        if (label.state != lastState) {
            lastState = label.state
            val stateName = when (label.state) {
                ShareCta.State.TIMER_ACTIVE -> "active"
                ShareCta.State.TIMER_ENDED -> "ended"
                else -> null
            }
            // A DEFAULT label still updates lastState but logs nothing.
            if (stateName != null) {
                Analytics.logEvent("bonus_timer_shown", mapOf("state" to stateName, "home" to home))
                shareLog.log("share label countdown shown state=$stateName")
            }
        }
        return label.text
    }

    fun setUserState(authState: String, isPremiumSurface: Boolean) {
        val stateName = when (state) {
            ShareCta.State.TIMER_ACTIVE -> "active"
            ShareCta.State.TIMER_ENDED -> "ended"
            else -> null
        }
        if (stateName != null) {
            Analytics.logEvent("bonus_timer_tapped", mapOf("state" to stateName, "home" to home))
        }
        val action = policies.device.getDestination(isPremiumSurface)
        Analytics.logEvent(
            "share_fab_tapped",
            mapOf(
                "content_type" to if (action == Destination.REFERRAL_PAGE) "referral" else "app_share",
                "auth_state" to authState,
            ),
        )
        handleShareAction(action, authState, openPage)
    }

    // Always resolves the action as for a non-premium surface; the default page opener is the one
    // given to the constructor.
    fun openPage(authState: String = "free", openPage: () -> Unit = this.openPage) {
        val action = policies.device.getDestination(false)
        handleShareAction(action, authState, openPage)
    }

    fun showRewardToast(days: Int) {
        // With no context neither the toast nor onRewardDismissed runs.
        val ctx = fragment.context ?: return
        VmpToast.show(
            ctx,
            ctx.getString(R.string.referral_reward_received, days),
            VmpToastType.SUCCESS,
            true,
        )
        onRewardDismissed()
    }

    fun hide() {
        // Identity check so a listener set by another controller is not cleared.
        if (ReferralRewardTracker.listener === rewardListener) {
            ReferralRewardTracker.listener = null
        }
    }

    fun resetPick() {
        lastState = null
    }

    fun handleShareAction(action: Destination, authState: String, openPage: () -> Unit) {
        when (action) {
            // Referral links go straight to the page opener; authState is not used on this path.
            Destination.REFERRAL_PAGE -> openPage()
            Destination.DIRECT -> {
                // Guards the requireContext and requireActivity calls below against a detached
                // fragment.
                if (!fragment.isAdded) return
                val ctx = fragment.requireContext()

                val footer = when (policies.device.plan) {
                    FlowSource.BUNDLED_PLAY_LINK -> fragment.getString(R.string.share_app_message, "https://download.example/app")

                    // Blank or missing cached text falls back to the bundled string, as in the
                    // English case.
                    FlowSource.BACKEND_HOME -> {
                        val cached = ShareTextsStore
                            .load(ctx)?.home
                            ?.trim()
                            ?.takeIf { it.isNotBlank() }
                        // Cached text gets a blank line and the same download address the string
                        // resource receives.
                        cached?.let { "$it\n\nhttps://download.example/app" }
                            ?: ctx.getString(R.string.share_app_message, "https://download.example/app")
                    }
                }
                val intent = Intent(Intent.ACTION_SEND).apply {

                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, footer)
                }
                // The chooser is tagged as app_share along with the caller's auth state.
                ShareTracker.launchShareSheet(fragment.requireActivity(), intent, fragment.getString(R.string.share_app_chooser_title), "app_share", authState)
            }
        }
    }

    companion object {
        /** The page that a free user's tap opens, whatever the surface (openPage's defaults). */
        @JvmStatic
        fun openReferral(controller: ShareCtaController) {
            controller.openPage()
        }
    }
}
