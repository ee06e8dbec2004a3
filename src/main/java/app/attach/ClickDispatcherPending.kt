/*
 * Routes a tap by tag, casting receiver and argument to the types that tag was built with and then
 * acting on that screen's activity, fragment, adapter or view model. A tag paired with the wrong
 * objects fails with a ClassCastException at the cast. Any tag not named, such as 3, 6 or 7, falls
 * to the last branch, which expects a TV location adapter. Some branches guard their work with
 * state (a pending send, the recorder's state, a debounce time, the feedback stage), so the same
 * tap can do different things from one time to the next.
 */
package app.attach

import android.app.Dialog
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
import de.blinkt.openvpn.activities.data.RecentServer
import de.blinkt.openvpn.auth2.model.LinkedDevice
import de.blinkt.openvpn.databinding.SupportConvFooterBinding
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import de.blinkt.openvpn.feature.support.ui.conversation.ConvItem
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAdapter
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView
import de.blinkt.openvpn.fragments.antivirus.DohProvider
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward
import de.blinkt.openvpn.tv.TvLocationAdapter
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpSnackbar
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter
import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter
import io.securevpn.android.R
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.playback.IdleState
import app.dns.DnsPreset
import app.shared.Analytics
import app.startup.NoSupport
import app.startup.SupportRouter
import app.devicelimit.LinkedDeviceViewHolder
import app.feedback.FeedbackAction
import app.feedback.FeedbackAnswer
import app.feedback.FeedbackEvent
import app.feedback.FeedbackMode
import app.feedback.FeedbackStage
import app.support3.data.attachments.AttachmentView
import app.support3.data.attachments.FeedbackRequest
import app.ui.list.CityDividerItem
import app.ui.list.CountryHeaderItem
import app.ui.list.CountryViewHolder
import app.tv.home.TvLocationRow
import leaderboard.ui.CountryListItem
import v5.ConversationActions
import android.view.View

/**
 * ClickDispatcher's tags whose screens and classes are still left out of the build, moved
 * unchanged; each goes back into ClickDispatcher.onClick as its classes come in.
 */
@Suppress("UNCHECKED_CAST")
internal fun ClickDispatcher.onClickPending(v: View?) {
        when (tag) {
            1 -> (receiver as DnsSettingsActivity).apply {
                val presetId = (argument as DnsPreset).id
                selectedPreset = presetId
                updatePresetSelection()
                // Only the custom preset waits for the next pre-draw of customSection and then
                // asks for its insets again, once. Other presets just update the selection.
                if (presetId == "custom") {
                    OneShotPreDrawListener.add(customSection) {
                        customSection.requestApplyInsets()
                    }
                }
            }
            2 -> (receiver as ForgotPasswordV2Activity).apply {
                val emailField = argument as TextInputEditText
                // While a send is pending, the tap finishes the activity instead of sending again.
                if (sendPending) {
                    finish()
                } else {
                    tilEmail.error = null
                    val email = emailField.text?.toString()?.trim().orEmpty()
                    val valid = email.isNotEmpty() &&
                        Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    if (!valid) {
                        tilEmail.error = "Enter a valid email"
                    } else {
                        // btnSend is disabled and relabelled before sendResetEmail starts. The
                        // coroutine runs in the activity's lifecycle scope and is cancelled when
                        // the activity is destroyed.
                        btnSend.isEnabled = false
                        btnSend.text = "Sending…"
                        lifecycleScope.launch {
                            sendResetEmail(email)
                        }
                    }
                }
            }
            4 -> {
                // Confirm before deleting a queued message.
                val adapter = receiver as ConversationAdapter
                val item = argument as ConvItem
                performTapHaptic(v)
                val actions = adapter.actions as ConversationActions
                val fragment = actions.fragment as SupportConversationFragment
                // The outbox id is read before the dialog opens, so the confirm action deletes the
                // item that was tapped. A fragment that is not added gets no dialog, only the
                // haptic.
                val outboxItemId = item.outboxItemId
                if (fragment.isAdded) {
                    VmpDialog.with(fragment.requireContext())
                        .destructive()
                        .title(R.string.support_conv_remove_title)
                        .message(R.string.support_conv_remove_message)
                        .positive(R.string.support_conv_remove_confirm) {
                            fragment.deleteOutboxItem(outboxItemId)
                        }
                        .negative(R.string.support_list_delete_keep)
                        .show()
                }
            }
            5 -> {
                val binding = receiver as SupportConvFooterBinding
                val fragment = argument as SupportConversationFragment
                performTapHaptic(v)
                with(binding) {
                    val panelOpen = voicePanel.visibility == View.VISIBLE
                    // The panel only closes while the recorder is idle.
                    val state = fragment.voiceRecorder?.state?.value
                    // A null recorder or a null state counts as idle. The panel closes only when
                    // it was open and the recorder is idle. For example, an open panel while
                    // recording stays open, and any visible result scrolls the conversation to the
                    // bottom.
                    val idle = state == null || state is IdleState
                    voicePanel.visibility = if (panelOpen && idle) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    if (voicePanel.visibility == View.VISIBLE) {
                        fragment.scrollToBottom()
                    }
                }
            }
            8 -> {
                val snackbar = receiver as Snackbar
                val listener = argument as View.OnClickListener
                // The wrapped listener runs first. The snackbar is then dismissed with
                // DISMISS_EVENT_ACTION, so its callbacks see an action dismissal rather than a
                // timeout or a swipe.
                listener.onClick(v)
                snackbar.dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION)
            }
            9 -> {
                VoicePanelView.onRecordOrPermissionClick(
                    receiver as VoicePanelView,
                    argument as Context,
                    v,
                )
            }
            13 -> {
                val fragment = receiver as HomeFragment
                val context = argument as Context
                // showConnectedStatus runs in the view lifecycle's scope, so it is cancelled when
                // the fragment's view is destroyed, even if the fragment itself lives on.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.showConnectedStatus(context)
                }
            }
            14 -> {
                val fragment = receiver as HomeFragment
                val button = argument as MaterialButton
                // connectAction() picks the action. The toggle tint is started from the block that
                // runConnectAction is given, not directly on the tap.
                fragment.runConnectAction(fragment.connectAction()) {
                    fragment.startConnectToggleTint(button)
                }
            }
            15 -> {
                val frag = receiver as HomeVariantAFragment
                val sr = argument as RecentServer
                // The event is logged before the check, so it is sent even when connectAfterCheck
                // never goes on to connectTo.
                Analytics.logEvent(
                    "selected_server_connect",
                    mapOf(
                        "source" to "recent",
                        "country" to frag.countryLabel(sr.countryCode),
                    ),
                )
                frag.connectAfterCheck(false) {
                    frag.connectTo(sr)
                }
            }
            17 -> {
                val lastClick = receiver as Ref.LongRef
                val fragment = argument as Fragment
                // Ignore repeat taps within 600 ms.
                val now = SystemClock.elapsedRealtime()
                // For example, taps at 1000 and 1400 ms: the second is ignored and lastClick keeps
                // 1000, so a tap at 1650 counts. The haptic and the analytics event also come only
                // from counted taps.
                if (now - lastClick.element >= 600L) {
                    lastClick.element = now
                    performTapHaptic(v)
                    Analytics.logEvent(
                        "ui_tap",
                        mapOf("element" to "customer_support"),
                    )
                    // A fragment that is no longer attached to an activity still logs the tap, but
                    // opens nothing.
                    fragment.activity?.let { activity ->
                        SupportRouter.openSupport(activity, NoSupport)
                    }
                }
            }
            18 -> {
                val adapter = receiver as AutoConnectCountriesAdapter
                val key = argument as Server
                adapter.onServerClick(key)
            }
            19 -> {
                val adapter = receiver as CountryAdapter
                val city = argument as CityDividerItem
                // Add returns false when the key is already in the set, and the key is then
                // removed. So one tap expands a city and the next collapses it. The items are
                // rebuilt and the whole list is refreshed either way.
                val key = CountryAdapter.cityKey(city.countryCode, city.cityName)
                val expanded = adapter.expandedCities
                if (!expanded.add(key)) {
                    expanded.remove(key)
                }
                adapter.rebuildItems()
                adapter.notifyDataSetChanged()
            }
            21 -> {
                // Here receiver is the query string and argument is the adapter, the reverse of
                // most tags.
                val query = receiver as String
                (argument as SearchResultsAdapter).onResultClick(query)
            }
            24 -> {
                val frag = receiver as FeedbackSheetFragment
                val submitAction = argument as FeedbackAction
                performTapHaptic(v)
                // After the haptic, the submit action goes straight to the view model, which
                // decides what it does.
                frag.viewModel.requestSubmit(submitAction)
            }
            25 -> {
                val frag = receiver as FeedbackSheetFragment
                val answer = argument as FeedbackAnswer
                val answerKey = answer.key
                performTapHaptic(v)
                val model = frag.viewModel
                val label = frag.getString(answer.labelRes)
                val args = model.args
                val needsText = answer.needsText
                val uiState = model.uiState
                // Only the first answer while asking is recorded and sent.
                if (uiState.value.stage == FeedbackStage.ASKING) {
                    model.savedState.set("feedback_answer_key", answerKey)
                    uiState.update {
                        it.copy(
                            stage = FeedbackStage.ANSWERED,
                            answer = answer,
                            followUp = if (needsText) FeedbackMode.TYPE else null,
                        )
                    }
                    if (needsText) {
                        model.events.tryEmit(FeedbackEvent.FocusInput)
                    }
                    // The six nulls fill the middle fields. The detail is cut to its first 200
                    // characters and the label to its first 120. For example, a 250-character
                    // detail is sent as its first 200 and a 40-character label whole.
                    val request = FeedbackRequest(
                        args.screen,
                        args.trigger.code,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        args.detail.take(200),
                        answerKey,
                        label.take(120),
                        args.appVersion,
                        args.osVersion,
                        args.deviceModel,
                    )
                    // The submission job is kept in submitJob on the view model's scope, so it is
                    // cancelled when the view model is cleared.
                    model.submitJob = model.viewModelScope.launch {
                        model.submit(request)
                    }
                }
            }
            else -> {
                // Every tag without its own branch lands here, so its receiver must be a
                // TvLocationAdapter and its argument a TvLocationRow.
                val adapter = receiver as TvLocationAdapter
                adapter.onLocationClick(argument as TvLocationRow)
            }
        }
}
