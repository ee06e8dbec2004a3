/*
 * Routes clicks from many screens through one View.OnClickListener. onClick switches on the
 * integer tag, casts receiver and argument to the types that branch expects, and runs that action.
 * Construction must pair each tag with matching objects, because a mismatch throws
 * ClassCastException at the cast. Tags 10, 16 and 23 first play a tap haptic through
 * performTapHaptic, which keeps haptic failures inside the click. The secondary constructor is a
 * shortcut for building a tag-23 listener.
 */
package app.attach

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.util.Patterns
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.activities.DnsSettingsActivity
import de.blinkt.openvpn.activities.ForgotPasswordV2Activity
import de.blinkt.openvpn.activities.PaywallActivity
import de.blinkt.openvpn.activities.SplitTunnelRuleEditorActivity
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.activities.data.RecentServer
import de.blinkt.openvpn.auth2.model.LinkedDevice
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import de.blinkt.openvpn.feature.support.ui.conversation.ConvItem
import app.support5.VideoAttachment
import de.blinkt.openvpn.fragments.antivirus.DohProvider
import de.blinkt.openvpn.fragments.antivirus.ResolverPickerBottomSheet
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpSnackbar
import de.blinkt.openvpn.vpnservice.model.Server
import io.securevpn.android.R
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.dns.DnsPreset
import app.shared.Analytics
import app.devicelimit.LinkedDeviceViewHolder
import app.feedback.FeedbackAction
import app.feedback.FeedbackAnswer
import app.feedback.FeedbackEvent
import app.feedback.FeedbackMode
import app.feedback.FeedbackStage
import app.tv.home.TvLocationRow
import app.ui.list.CountryHeaderItem
import app.ui.list.CountryViewHolder
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter
import leaderboard.ui.CountryListItem
import affiliate.ReferralCodeMode
import affiliate.ReferralLinksKt.extractReferralCode
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet
import achievements.RewardViewHolder

// Shared click listener: tag selects the screen action, receiver and
// argument are the values that action works on. The tags whose screens are
// still left out wait in ClickDispatcherPending.kt.
class ClickDispatcher(
    @JvmField val receiver: Any?,
    @JvmField val tag: Int,
    @JvmField val argument: Any?,
) : View.OnClickListener {

    /**
     * Stores the lambda as receiver and the fragment as argument, which is the order branch 23
     * casts them back in.
     */
    constructor(fragment: Fragment, action: (FragmentActivity) -> Unit) : this(action, 23, fragment)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        // A tag with no branch here falls through the when, and the click does nothing.
        when (tag) {
            0 -> {
                // Passes the callback, the attachment and the clicked view together to
                // AttachmentTrayView.openVideoClicked.
                AttachmentTrayView.openVideoClicked(
                    receiver as (VideoAttachment) -> Unit,
                    argument as VideoAttachment,
                    v,
                )
            }
            // Removes a package rule and offers an undo snackbar.
            3 -> (receiver as SplitTunnelRuleEditorActivity).let { act ->
                val pkg = argument as String
                // indexOf finds the first matching entry. A package not in the list gives -1, so
                // nothing is removed and no snackbar is shown.
                val idx = act.rules.indexOf(pkg)
                if (idx >= 0) {
                    act.rules.removeAt(idx)
                    act.renderRules()
                    VmpSnackbar.style(
                        Snackbar.make(act.rulesContainer, "Removed $pkg", Snackbar.LENGTH_LONG)
                            .setAction("Undo") {
                                // Undo reinserts the package at the captured index. For example,
                                // removing "b" from [a, b, c] at index 1 and undoing gives [a, b,
                                // c] again.
                                act.rules.add(idx, pkg)
                                act.renderRules()
                            },
                    ).show()
                }
            }
            6 -> (receiver as ResolverPickerBottomSheet).apply {
                val pick = argument as DohProvider
                // The chosen provider's name goes under key "provider" in result
                // "resolver_result", so a listener registered for that request key receives it.
                setFragmentResult(
                    "resolver_result",
                    bundleOf("provider" to pick.name),
                )
                // The sheet is dismissed only after the result has been set.
                dismiss()
            }
            7 -> {
                val vmLo = receiver as LinkedDeviceViewHolder
                // Logs out the device identified by its deviceUserId.
                vmLo.onLogout((argument as LinkedDevice).deviceUserId)
            }
            10 -> {
                val host = receiver as AffiliateClaimSheet
                val ctx = argument as Context
                performTapHaptic(v)
                // With as?, a service that is not a ClipboardManager yields null, and that takes
                // the empty-clipboard path.
                val clipboard = ctx.getSystemService(
                    Context.CLIPBOARD_SERVICE,
                ) as? ClipboardManager
                val text = clipboard?.let { cm ->
                    runCatching {
                        val clip = cm.primaryClip
                        // Uses only the first clip item, coerced to text and trimmed. A clip with
                        // no items yields null.
                        clip?.takeIf { it.itemCount > 0 }
                            ?.getItemAt(0)
                            ?.coerceToText(ctx)
                            ?.toString()
                            ?.trim()
                    }.getOrNull()
                }
                // Null, empty or whitespace-only text shows the empty-clipboard error and opens
                // manual entry without prefilled text.
                if (text.isNullOrBlank()) {
                    val message = host.getString(R.string.affiliate_claim_clipboard_empty)
                    host.errorView?.let {
                        it.text = message
                        it.visibility = View.VISIBLE
                    }
                    host.showManualEntry(null)
                } else {
                    // A code must be found in ENVELOPE_REQUIRED mode. The whole pasted text, not
                    // just the extracted code, is passed to submitReferralCode.
                    val looksReferral = extractReferralCode(
                        text,
                        ReferralCodeMode.ENVELOPE_REQUIRED,
                    ) != null
                    // Text with no code found in ENVELOPE_REQUIRED mode is treated as a rejected
                    // paste.
                    if (!looksReferral) {
                        val message = host.getString(R.string.affiliate_claim_no_link)
                        host.errorView?.let {
                            it.text = message
                            it.visibility = View.VISIBLE
                        }
                        // A rejected paste opens the manual entry holding it, cut to the input's 200
                        // characters; an empty clipboard opens it empty.
                        host.showManualEntry(text.take(200))
                    } else {
                        // Text that passes the check is submitted with the "paste_control" string.
                        host.submitReferralCode(ctx, text, "paste_control")
                    }
                }
            }
            11 -> {
                val fn = receiver as (String) -> Unit
                // Calls the function with the clicked item's country code.
                fn((argument as CountryListItem).countryCode)
            }
            12 -> {
                val anchor = receiver as View
                val callback = argument as (View) -> Unit
                // The callback runs only when alpha is strictly above 0.5, so a view at 0.5 or
                // fainter ignores taps. v!! throws if the click arrives with a null view.
                if (anchor.alpha > 0.5f) {
                    callback(v!!)
                }
            }
            16 -> {
                val dialog = receiver as Dialog
                val fragment = argument as Fragment
                performTapHaptic(v)
                // The dialog is dismissed first. The paywall opens only while the fragment is
                // attached, because requireContext throws on a detached fragment.
                dialog.dismiss()
                if (fragment.isAdded) {
                    fragment.startActivity(PaywallActivity.createIntent(fragment.requireContext()))
                }
            }
            20 -> {
                val holder = receiver as CountryViewHolder
                val adapter = argument as CountryAdapter
                // A position of -1, RecyclerView's NO_POSITION, means the holder is not bound to a
                // row, so the click is ignored.
                val position = holder.bindingAdapterPosition.takeIf { it != -1 } ?: return
                // Only a CountryHeaderItem row can toggle. Any other row type returns, as does a
                // header whose country has no servers.
                val header = (adapter.rows as List<*>)[position] as? CountryHeaderItem ?: return
                val countryCode = header.country.servers?.firstOrNull()?.countryCode ?: return
                // Lowercasing with Locale.ROOT keys the expanded set the same way on every device
                // locale, so "US" and "us" toggle one entry.
                val code = countryCode.lowercase(Locale.ROOT)
                val owner = holder.adapter
                val expanded = owner.expandedCountries
                // Toggling means a second tap collapses what the first tap expanded.
                if (expanded.contains(code)) {
                    expanded.remove(code)
                } else {
                    expanded.add(code)
                }
                // Rows are rebuilt from the updated set before notifyDataSetChanged, so the redraw
                // shows the new expansion state.
                owner.rebuildRows()
                owner.notifyDataSetChanged()
                (owner.countryGroups as List<CountryGroup>).firstOrNull {
                    it.servers.firstOrNull()?.countryCode?.lowercase(Locale.ROOT) == code
                }?.let { owner.onCountryClick.invoke(it) }
            }
            22 -> {
                val reward = receiver as LoyaltyReward
                val holder = argument as RewardViewHolder
                // A reward whose type is null is not redeemed.
                reward.type?.let { holder.onRedeem(it) }
            }
            23 -> {
                val fragment = argument as Fragment
                val action = receiver as (FragmentActivity) -> Unit
                performTapHaptic(v)
                // A detached fragment has a null activity and skips the action, but the haptic has
                // already played.
                fragment.activity?.let { action(it) }
            }
        }
    }

    // Light tactile tick; a SecurityException from the platform is only noted in Crashlytics.
    private fun performTapHaptic(view: View?) {
        // Nothing happens when there is no view or when haptics are disabled on it.
        if (view != null && view.isHapticFeedbackEnabled) {
            try {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            } catch (e: SecurityException) {
                // Logging is wrapped so that a Crashlytics failure cannot escape the click.
                // Exceptions other than SecurityException are swallowed without a log.
                runCatching {
                    FirebaseCrashlytics.getInstance()
                        .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                }
            } catch (e: Exception) {
            }
        }
    }
}
