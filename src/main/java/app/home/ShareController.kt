/*
 * Drives the home screen's share button: its label, its analytics, the target it opens, and toasts
 * for referral rewards. FeatureConfig's device policy picks the share kind, the destination and
 * the text source. updateLabel stores the resulting ShareCta state so that onShareTapped can
 * report it later, and lastState limits the countdown event to one log per state change.
 * checkPendingReward installs rewardListener as ReferralRewardTracker's shared listener, and
 * unregisterListener removes it only while it is still this instance's.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.view.View
import access.Destination
import access.ShareKind
import androidx.fragment.app.Fragment
import app.access.FeatureConfig
import app.media.ActionHandler
import app.shared.Analytics
import app.shared.ShareTracker
import app.singletons.SharedInstanceFactory
import de.blinkt.openvpn.feature.referral.ReferralRewardTracker
import de.blinkt.openvpn.feature.referral.ShareCta
import de.blinkt.openvpn.feature.referral.shareLog
import de.blinkt.openvpn.remoteconfig.ShareTextsResponse
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import remote.config.ShareTextsProvider

/**
 * source is sent as "home" in the bonus events; onShare runs when the destination is not the text
 * share sheet; onReward runs after each reward toast.
 */
internal class ShareController(
    private val fragment: Fragment,
    private val source: String,
    private val onShare: () -> Unit,
    private val onReward: () -> Unit = SharedInstanceFactory(24),
) {
    private val policies: FeatureConfig = FeatureConfig.getInstance()
    /**
     * Last state that updateLabel reported; null means the next ACTIVE or ENDED state is logged
     * again.
     */
    private var lastState: ShareCta.State? = null
    /**
     * State from the latest updateLabel, read by onShareTapped; it stays DEFAULT until updateLabel
     * runs.
     */
    private var state: ShareCta.State = ShareCta.State.DEFAULT
    private val rewardListener = ActionHandler(17, this)

    /**
     * Does nothing unless referral rewards are enabled; the listener replaces whatever was
     * registered before, and a pending reward is consumed and shown once through showRewardToast.
     */
    fun checkPendingReward() {
        if (this.policies.device.referralRewardsEnabled()) {
            ReferralRewardTracker.listener = this.rewardListener
            val pendingReward = ReferralRewardTracker.consumePending()
            if (pendingReward != null) {
                showRewardToast(pendingReward.toInt())
            }
        }
    }

    fun setShareDescription(share: View?) {
        if (share != null && policies.device.shareKind() == ShareKind.SHARE_WITH_FRIENDS) {
            share.setContentDescription(
                share.getContext()
                    .getString(R.string.share_with_friends)
            )
        }
    }

    /**
     * Share-kind ordinal 0 gives the countdown-aware label from ShareCta.homeLabel, and ordinal 1
     * gives the fixed share-with-friends text and resets state to DEFAULT; any other ordinal
     * throws, and granted is used only on the ordinal-0 path.
     */
    fun updateLabel(context: Context, granted: Boolean): String {
        val text: String
        val type = policies.device.shareKind().ordinal
        if (type != 0) {
            if (type != 1) {
                throw NoWhenBranchMatchedException()
            }
            state = ShareCta.State.DEFAULT
            text = context.getString(R.string.share_with_friends)
        } else {
            val label = ShareCta.homeLabel(
                context,
                granted,
                context.getString(R.string.share_fab_cta_share),
                context.getString(
                    R.string.share_fab_cta_unlock, ShareCta.referralHours(context)
                )
            )
            val kind = label.state
            this.state = kind
            val kind2 = label.state
            // Logs only on a change: ACTIVE, ACTIVE, ACTIVE logs once, while ACTIVE, DEFAULT,
            // ACTIVE logs twice, because DEFAULT updates lastState without logging.
            if (kind2 != lastState) {
                this.lastState = kind2
                val stateName: String? = when (kind2) {
                    ShareCta.State.ACTIVE -> "active"
                    ShareCta.State.ENDED -> "ended"
                    else -> null
                }
                if (stateName != null) {
                    Analytics.logEvent(
                        "bonus_timer_shown",
                        mapOf("state" to stateName, "home" to this.source)
                    )
                    shareLog.logMessage(
                        "share label countdown shown state=" + stateName
                    )
                }
            }
            text = label.text
        }
        return text
    }

    /**
     * The identity check leaves alone a listener that another controller installed after this one.
     */
    fun unregisterListener() {
        if (ReferralRewardTracker.listener === this.rewardListener) {
            ReferralRewardTracker.listener = null
        }
    }

    /**
     * Destination ordinal 0 builds and launches a text share sheet, ordinal 1 only invokes the
     * given onShare, and other ordinals throw; source here is the caller's argument, not the
     * constructor field.
     */
    fun openShareTarget(
        destination: Destination, source: String, onShare: () -> Unit
    ) {
        val shareText: String
        val context: Context
        val kind = destination.ordinal
        if (kind != 0) {
            if (kind != 1) {
                throw NoWhenBranchMatchedException()
            }
            onShare.invoke()
            return
        }
        val fragment = this.fragment
        // When fragment.y() is false, nothing is shared and no callback runs.
        if (fragment.y()) {
            context = fragment.Y()
            // Ordinal 0 uses the bundled message with the download link. Ordinal 1 prefers the
            // trimmed remote home text with the link appended after a blank line, and falls back
            // to the bundled message when the payload or its home field is missing or the trimmed
            // text is blank.
            when (policies.device.shareTextSource().ordinal) {
                0 -> {
                    shareText = fragment.u(
                        R.string.share_app_message,
                        "https://app-download.example/get"
                    )
                }

                1 -> {
                    val payload: ShareTextsResponse? = ShareTextsProvider.get(context)
                    var remote: String? = null
                    if (payload != null) {
                        val home: String? = payload.home
                        if (home != null) {
                            val trimmed = home.trim()
                            if (!trimmed.isBlank()) {
                                remote = trimmed
                            }
                        }
                    }
                    if (remote != null) {
                        shareText = remote + "\n\nhttps://app-download.example/get"
                    } else {
                        shareText = context.getString(
                            R.string.share_app_message, "https://app-download.example/get"
                        )
                    }
                }

                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            // A plain-text SEND intent is launched through ShareTracker with the chooser title and
            // the "app_share" tag.
            val sendIntent = Intent("android.intent.action.SEND")
            sendIntent.setType("text/plain")
            sendIntent.putExtra("android.intent.extra.TEXT", shareText)
            val from = fragment.W()
            val string = fragment.t(R.string.share_app_chooser_title)
            ShareTracker.launchShareSheet(
                from, sendIntent, string, "app_share", source
            )
        }
    }

    /**
     * Makes the next updateLabel log its ACTIVE or ENDED state again, even if that state has not
     * changed.
     */
    fun resetLastState() {
        this.lastState = null
    }

    /**
     * Uses the state stored by the last updateLabel, so a tap before any label update logs no
     * bonus_timer_tapped; destination ordinal 0 is tagged app_share and ordinal 1 referral, and
     * authState is then passed on as the share source.
     */
    fun onShareTapped(authState: String, premiumOrServerConnected: Boolean) {
        val state = state
        val name: String? = when (state) {
            ShareCta.State.ACTIVE -> "active"
            ShareCta.State.ENDED -> "ended"
            else -> null
        }
        if (name != null) {
            Analytics.logEvent(
                "bonus_timer_tapped",
                mapOf("state" to name, "home" to this.source)
            )
        }
        val type = policies.device.shareDestination(premiumOrServerConnected)
        val index = type.ordinal
        val contentType: String?
        if (index != 0) {
            if (index != 1) {
                throw NoWhenBranchMatchedException()
            }
            contentType = "referral"
        } else {
            contentType = "app_share"
        }
        Analytics.logEvent(
            "share_fab_tapped",
            mapOf("content_type" to contentType, "auth_state" to authState)
        )
        openShareTarget(type, authState, this.onShare)
    }

    /**
     * Always asks for the destination with premiumOrServerConnected false, and runs openPage in
     * place of onShare when that destination is ordinal 1.
     */
    fun openPage(authState: String, openPage: () -> Unit) {
        openShareTarget(
            this.policies.device.shareDestination(false), authState, openPage
        )
    }

    /**
     * The toast and onReward happen only when fragment.n() is non-null; otherwise the reward
     * notice is dropped.
     */
    fun showRewardToast(amount: Int) {
        val appContext = this.fragment.n()
        if (appContext != null) {
            VmpToast.show(
                appContext, appContext.getString(
                    R.string.referral_reward_received, amount
                ), VmpToastType.SUCCESS, true
            )
            onReward.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun openFreePage(controller: ShareController) {
            controller.openPage("free", controller.onShare)
        }
    }
}
