/*
 * The members and kinds of app.ui.click.ClickActionListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ClickActionListener when what it uses comes in.
 */
package app.ui.click

import affiliatelinks.AffiliateLinkParser
import affiliatelinks.LinkParseMode
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.util.Patterns
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import attachments.Attachment
import callbacks.RunnableAction
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import core.Analytics
import core.ServiceFactory
import countries.CountryItem
import countries.CountryViewHolder
import countries.ExpandableCountryItem
import de.blinkt.openvpn.activities.DnsSettingsActivity
import de.blinkt.openvpn.activities.ForgotPasswordV2Activity
import de.blinkt.openvpn.activities.PasswordResetRequest
import de.blinkt.openvpn.activities.RuleUndoListener
import de.blinkt.openvpn.activities.SplitTunnelRuleEditorActivity
import de.blinkt.openvpn.activities.data.RecentServer
import de.blinkt.openvpn.auth2.model.LinkedDevice
import de.blinkt.openvpn.databinding.SupportConvFooterBinding
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAdapter
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationRow
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment
import de.blinkt.openvpn.fragments.antivirus.ResolverPickerBottomSheet
import de.blinkt.openvpn.fragments.antivirus.ResolverProvider
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpSnackbar
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter
import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter
import debounce.ClickThrottle
import devices.LinkedDeviceAdapter
import dialogs.DialogAction
import app.player.adapter.FragmentHolder
import app.home.ConnectedPickerOpener
import homeactions.RecentServerConnect
import io.securevpn.android.R
import kotlinx.coroutines.launch
import picker.PickerOption
import rewards.RewardAdapter
import support.SupportLauncher
import tracing.Tracer
import voice.RecorderIdle
import app.voice.RecorderState
import java.util.Locale

final class ClickActionListenerPending {

    // cases of: override fun onClick(view: View?)
    override fun onClick(view: View?) {
        when (kind) {
            0 -> AttachmentTrayView.handleAttachmentClick(
                primary as (Attachment) -> Unit,
                secondary as Attachment,
                view,
            )
            1 -> {
                // The option id is stored on the activity before renderOptions so the redraw
                // reflects the new selection.
                val option = secondary as DnsOption
                val activity = primary as DnsSettingsActivity
                val p = option.id
                activity.selectedOptionId = p
                activity.renderOptions()
                // Only the option whose id is "custom" triggers the extra call with the custom
                // section and a RunnableAction built from id 11 and the activity.
                if (p == "custom") {
                    v0.w_2.a(
                        activity.customSection,
                        RunnableAction(11, activity),
                    )
                }
            }
            2 -> {
                val f = primary as ForgotPasswordV2Activity
                val edtEmail = secondary as TextInputEditText
                // Once the email has been sent, the same button closes the screen instead of
                // sending again.
                if (f.emailSent) {
                    f.finish()
                } else {
                    // The old error is cleared first so a corrected address does not keep showing
                    // the previous message.
                    f.tilEmail.error = null
                    val email = edtEmail.text?.toString()?.trim() ?: ""
                    if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        f.tilEmail.error = "Enter a valid email"
                    } else {
                        // The button is disabled and relabelled before the request starts so a
                        // second tap cannot send a duplicate; the request runs in the activity's
                        // lifecycleScope and is cancelled if the activity is destroyed.
                        f.btnSend.isEnabled = false
                        f.btnSend.text = "Sending…"
                        f.lifecycleScope.launch(
                            block = PasswordResetRequest(f, email, null),
                        )
                    }
                }
            }
            3 -> {
                val v = primary as SplitTunnelRuleEditorActivity
                val addr = secondary as String
                // indexOf finds the first matching rule; if the address is not in the list,
                // nothing is removed and no snackbar appears.
                val idx = v.rules.indexOf(addr)
                if (idx >= 0) {
                    v.rules.removeAt(idx)
                    v.renderRules()
                    // The undo listener is given the original index and address, so the snackbar
                    // action has both the removed rule and the position it held.
                    VmpSnackbar.style(
                        Snackbar.make(
                            v.list,
                            "Removed " + addr,
                            Snackbar.LENGTH_LONG,
                        ).setAction(
                            "Undo",
                            RuleUndoListener(v, idx, addr),
                        ),
                    ).show()
                }
            }
            4 -> {
                // Feedback is played only when a view was passed and haptics are enabled on it; a
                // SecurityException is logged to Crashlytics inside runCatching so a logging
                // failure cannot escape, and any other exception is dropped so the click still
                // proceeds.
                view?.let { clicked ->
                    if (clicked.isHapticFeedbackEnabled) {
                        try {
                            clicked.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                            )
                        } catch (e: SecurityException) {
                            runCatching {
                                FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                val row = secondary as ConversationRow
                val adapter = primary as ConversationAdapter
                // The fragment is reached through the adapter's callbacks, which must be a
                // FragmentHolder holding a SupportConversationFragment.
                val holder = adapter.callbacks as FragmentHolder
                val fragment = holder.fragment as SupportConversationFragment
                // The id is read now so the confirm action deletes the row that was tapped, even
                // if the list changes while the dialog is open.
                val conversationId = row.conversationId
                // requireContext throws on a detached fragment, so the dialog is shown only while
                // the fragment is added.
                if (fragment.isAdded) {
                    // Confirming hands DialogAction the fragment, action 17 and the conversation
                    // id; the keep button only closes the dialog.
                    VmpDialog.with(fragment.requireContext())
                        .destructive()
                        .title(R.string.support_conv_remove_title)
                        .message(R.string.support_conv_remove_message)
                        .positive(R.string.support_conv_remove_confirm, DialogAction(fragment, 17, conversationId))
                        .negative(R.string.support_list_delete_keep)
                        .show()
                }
            }
            5 -> {
                view?.let { clicked ->
                    if (clicked.isHapticFeedbackEnabled) {
                        try {
                            clicked.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                            )
                        } catch (e: SecurityException) {
                            runCatching {
                                FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                val composer = primary as SupportConvFooterBinding
                val f = secondary as SupportConversationFragment
                val panel = composer.voicePanel
                // A missing recorder, state scope or value counts as idle.
                val state = f.voiceRecorder?.stateScope?.state?.currentValue() as RecorderState?
                val idle = state == null || state is RecorderIdle
                // An open panel is only hidden while no recording is in progress.
                panel.visibility = if (panel.visibility == View.VISIBLE && idle)
                    // For example, a visible panel with a recording under way stays visible, while
                    // a hidden panel always becomes visible.
                    View.GONE
                else
                    View.VISIBLE
                // onVoicePanelShown runs whenever the panel ends up visible, including when it was
                // already open and stayed open during a recording.
                when (panel.visibility) {
                    View.VISIBLE -> f.onVoicePanelShown()
                    else -> {
                    }
                }
            }
            6 -> {
                val frag = primary as ResolverPickerBottomSheet
                val pick = secondary as ResolverProvider
                // The chosen provider's name goes out under the key "provider" in the
                // "resolver_result" result before the sheet is dismissed.
                frag.setFragmentResult(
                    "resolver_result",
                    bundleOf("provider" to pick.name),
                )
                frag.dismiss()
            }
            7 -> {
                val it = secondary as LinkedDevice
                val v = primary as LinkedDeviceAdapter
                // Only the device's deviceUserId reaches the adapter's callback, not the whole
                // LinkedDevice.
                v.onDeviceSelected.invoke(it.deviceUserId)
            }
            8 -> {
                val snackbar = primary as Snackbar
                val orig = secondary as View.OnClickListener
                // The wrapped listener runs first; the snackbar is then dismissed with
                // DISMISS_EVENT_ACTION so its callbacks see the dismissal as caused by the action.
                orig.onClick(view)
                snackbar.dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION)
            }
            9 -> {
                view?.let { clicked ->
                    if (clicked.isHapticFeedbackEnabled) {
                        try {
                            clicked.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                        } catch (e: SecurityException) {
                            runCatching {
                                FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                val context = secondary as Context
                // The safe cast yields null if the service is not a ClipboardManager, and the
                // null-safe chain below then gives a null text.
                val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // An empty clip yields null; coerceToText turns non-text items such as URIs into
                // text; any Throwable while reading is traced and treated as an empty clipboard.
                val clipboardText = try {
                    clip?.primaryClip
                        ?.takeIf { clipData -> clipData.itemCount > 0 }
                        ?.getItemAt(0)
                        ?.coerceToText(context)
                        ?.toString()
                        ?.trim()
                } catch (t: Throwable) {
                    Tracer.trace("clipboard read failed: ", t.message, "msg")
                    null
                }

                val frag = primary as AffiliateClaimSheet
                // Null or blank clipboard text shows the empty-clipboard message and clears any
                // previously pasted text.
                if (clipboardText.isNullOrBlank()) {
                    val msg = frag.getString(R.string.affiliate_claim_clipboard_empty)
                    frag.messageView?.also { layout ->
                        layout.text = msg
                        layout.visibility = View.VISIBLE
                    }
                    frag.setPastedText(null)
                } else {
                    // A null result means no link was recognised under ENVELOPE_REQUIRED parsing.
                    val code = AffiliateLinkParser.parse(clipboardText, LinkParseMode.ENVELOPE_REQUIRED)
                    if (code == null) {
                        val msg = frag.getString(R.string.affiliate_claim_no_link)
                        frag.messageView?.also { layout ->
                            layout.text = msg
                            layout.visibility = View.VISIBLE
                        }
                        // Only the first 200 characters are kept as pasted text, so a
                        // 500-character clipboard shows 200.
                        frag.setPastedText(clipboardText.take(200))
                    } else {
                        // The whole clipboard text is submitted, not the parsed result, tagged
                        // with the source "paste_control".
                        frag.submitClaim(context, clipboardText, "paste_control")
                    }
                }
            }
            10 -> {
                val f = primary as (Any?) -> Unit
                val pick = secondary as PickerOption
                // The callback receives the option's selection() value rather than the option
                // itself.
                f.invoke(pick.selection())
            }
            11 -> {
                val logCard = primary as View
                val f = secondary as ServiceFactory
                // Taps are ignored while the card is half faded or more: an alpha of 0.3 does
                // nothing, while 1.0 invokes the ServiceFactory with the view.
                if (logCard.alpha > 0.5f) f.invoke(view!!)
            }
            12 -> {
                val f = primary as HomeFragment
                val anchor = secondary as Context
                // The coroutine runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed; the secondary object here is a Context.
                f.viewLifecycleOwner.lifecycleScope.launch(
                    block = ConnectedPickerOpener(f, anchor, null),
                )
            }
            13 -> {
                val f = primary as HomeFragment
                val anchor = secondary as MaterialButton
                // The selector gets the fragment's current protocol and a ServiceFactory built
                // from the fragment, id 9 and the tapped button.
                f.showProtocolSelector(
                    f.currentProtocol(),
                    ServiceFactory(f, 9, anchor),
                )
            }
            14 -> {
                val f = primary as HomeVariantAFragment
                val recent = secondary as RecentServer
                // The event is logged on every tap, before connectIfOnline runs, with the country
                // as its display name rather than the raw code.
                Analytics.logEvent(
                    "selected_server_connect",
                    mapOf(
                        "source" to "recent",
                        "country" to f.countryDisplayName(recent.countryCode),
                    ),
                )
                f.connectIfOnline(
                    false,
                    RecentServerConnect(f, recent),
                )
            }
            16 -> {
                val f = secondary as Fragment
                val throttle = primary as ClickThrottle
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the window; a
                // blocked tap does not move lastClickAt, so the 600 ms runs from the last accepted
                // tap. For example, with lastClickAt at 10,000, a tap at 10,400 is dropped and one
                // at 10,650 goes through.
                val nowMs = SystemClock.elapsedRealtime()
                // Ignore repeated taps within 600 ms.
                if (nowMs - throttle.lastClickAt < 600L) return
                throttle.lastClickAt = nowMs
                // Tap feedback + analytics
                view?.let { clicked ->
                    if (clicked.isHapticFeedbackEnabled) {
                        try {
                            clicked.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                            )
                        } catch (e: SecurityException) {
                            runCatching {
                                FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                Analytics.logEvent(
                    "ui_tap",
                    mapOf(
                        "element" to "customer_support",
                    ),
                )
                // If the fragment has no activity, nothing opens, though the tap has already been
                // logged.
                f.activity?.let { activity ->
                    SupportLauncher.open(activity)
                }
            }
            17 -> {
                val it = secondary as Server
                val f = primary as AutoConnectCountriesAdapter
                // The adapter's callback receives the whole Server.
                f.onCountryClick.invoke(it)
            }
            18 -> {
                val n = secondary as ExpandableCountryItem
                val f = primary as CountryAdapter
                // The key is built from both the item's key and its section by
                // CountryAdapter.expansionKey.
                val key = CountryAdapter.expansionKey(n.key, n.section)
                // add returns false when the key is already present, which turns this into a
                // toggle: the first tap expands, the second removes the key and collapses.
                if (!f.expandedKeys.add(key)) f.expandedKeys.remove(key)
                // Items are rebuilt before notifying so the full refresh reads the new expansion
                // state.
                f.rebuildItems()
                f.notifyDataSetChanged()
            }
            19 -> {
                val holder = primary as CountryViewHolder
                val f = secondary as CountryAdapter
                val pos = holder.bindingAdapterPosition
                // -1 is RecyclerView's NO_POSITION, returned when the holder is not bound to an
                // item, so such taps are ignored.
                if (pos == -1) return
                // Rows that are not CountryItem are ignored.
                val item = f.items[pos] as? CountryItem ?: return
                // The code comes from the group's first server and is lowercased with Locale.ROOT
                // so comparisons do not depend on the device locale; a group with no servers or no
                // code is ignored.
                val code = item.group.servers?.firstOrNull()?.countryCode
                    ?.lowercase(Locale.ROOT) ?: return
                // Selection state lives on the holder's parentAdapter, not the adapter passed as
                // secondary.
                holder.parentAdapter.let { region ->
                    if (region.selectedCodes.contains(code)) {
                        region.selectedCodes.remove(code)
                        // Deselecting also unpins the code, while selecting leaves pinning
                        // unchanged.
                        region.pinnedCodes.remove(code)
                    } else {
                        region.selectedCodes.add(code)
                    }
                    region.rebuildItems()
                    region.notifyDataSetChanged()
                    // The group is found with the same lowercase comparison, and the toggle
                    // callback runs only when a match exists.
                    val dataItem = region.groups.firstOrNull { it.servers.firstOrNull()?.countryCode?.lowercase(Locale.ROOT) == code }
                    if (dataItem != null) region.onGroupToggled.invoke(dataItem)
                }
            }
            20 -> {
                val f = primary as String
                val it = secondary as SearchResultsAdapter
                // The callback receives the stored string.
                it.onResultClick.invoke(f)
            }
            21 -> {
                val reward = primary as LoyaltyReward
                val rewards = secondary as RewardAdapter
                val type = reward.type
                // Rewards without a type are ignored.
                if (type != null) rewards.onRewardSelected.invoke(type)
            }
        }
    }

}
