/*
 * Turns one flow into calls on a feedback sheet fragment: with kind 0 each value is a UI state
 * drawn into the sheet's views, and otherwise each value is a one-off event such as a retry, a
 * discard prompt or a finish. Rendering reads and writes state held on the fragment (lastStage,
 * shownConfirmation, the back-press callback), so rebuilding the fix buttons and showing a
 * confirmation happen once per change and not on every emission. Visibility values are
 * View.VISIBLE (0) and View.GONE (8).
 */
package app.feedback

import android.view.LayoutInflater

import com.google.android.material.button.MaterialButton

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.ui.VmpDialog

import io.securevpn.android.R

import app.storage.DeleteTempFilesCoroutine
import app.dispatch.GridSampler

import java.text.Format
import java.text.NumberFormat

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector that feeds a flow into the fragment.
 *
 * @param kind 0 renders UI states, any other value handles feedback events.
 */
internal class FeedbackFlowCollector(
    private val fragment: FeedbackSheetFragment,
    private val kind: Int
) : FlowCollector<Any?>, FunctionAdapter {

    /**
     * Picks a reference to render or onEvent by kind. equals and hashCode use it, so two
     * collectors for the same fragment and kind compare equal.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> AdaptedFunctionReference(2, fragment, FeedbackSheetFragment::class.java, "render", "render(Lde/blinkt/openvpn/feature/support/feedback/FeedbackUiState;)V", 4)
        else -> AdaptedFunctionReference(2, fragment, FeedbackSheetFragment::class.java, "onEvent", "onEvent(Lde/blinkt/openvpn/feature/support/feedback/FeedbackEvent;)V", 4)
    }

    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    /**
     * The cast throws ClassCastException if the flow emits a value of the wrong type for this
     * kind.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> render(value as FeedbackUiState)
            else -> onEvent(value as FeedbackEvent)
        }
    }

    private fun render(state: FeedbackUiState) {
        // Returns without drawing when the view binding is gone, for example after the view is
        // destroyed.
        val b = fragment.binding ?: return
        val send = state.send
        val stage = state.stage
        val sent = send as? WaitState.Sent
        // The confirmation replaces the question both after "don't ask again" and after a
        // successful send, whatever the stage.
        val showsConfirmation = stage == FeedbackStage.DONT_ASK_AGAIN || sent != null
        val asking = stage == FeedbackStage.ASKING
        b.askingGroup.visibility = if (asking) 0 else 8
        b.answeredGroup.visibility = if (stage == FeedbackStage.ANSWERED && sent == null) 0 else 8
        b.confirmGroup.visibility = if (showsConfirmation) 0 else 8
        b.question.visibility = if (showsConfirmation) 8 else 0
        // The privacy notice is shown either inline or pinned with a divider, and only while
        // asking.
        val privacyInline = fragment.showsPrivacyInline()
        b.privacyPinned.visibility = if (asking && !privacyInline) 0 else 8
        b.privacyDivider.visibility = if (asking && !privacyInline) 0 else 8
        b.privacyInline.visibility = if (asking && privacyInline) 0 else 8
        // Fix buttons are rebuilt only when the stage first becomes ANSWERED. This depends on
        // lastStage being updated after this check.
        if (stage == FeedbackStage.ANSWERED && fragment.lastStage != FeedbackStage.ANSWERED) {
            val answer = state.answer
            val b1 = fragment.binding
            if (b1 != null && answer != null) {
                b1.probe.setText(answer.probe)
                val fixes = b1.fixes
                fixes.removeAllViews()
                val inflater = LayoutInflater.from(fixes.context)
                // Actions that need a settings screen are only offered when one can be opened.
                val visibleActions = answer.actions.filter { action ->
                    val activity = fragment.activity
                    when (action) {
                        // A settings fix is offered only if settingsIntent returns an intent for
                        // the current activity.
                        FixAction.OPEN_SETTINGS -> FixActionRunner.settingsIntent(activity) != null
                        else -> true
                    }
                }
                for (action in visibleActions) {
                    val button = inflater.inflate(R.layout.support_feedback_fix_button, fixes, false) as MaterialButton
                    button.setText(action.label)
                    button.setOnClickListener { fragment.dispatch(FeedbackIntent.FixTapped(action)) }
                    fixes.addView(button)
                }
                b1.ack.announceForAccessibility(fragment.getString(R.string.support_feedback_ack))
            }
        }
        fragment.lastStage = stage
        if (stage == FeedbackStage.ANSWERED && sent == null) {
            val mode = state.mode
            val text = state.text
            b.btnSayIt.isSelected = mode == FeedbackMode.VOICE
            b.btnTypeIt.isSelected = mode == FeedbackMode.TYPE
            // The text area is hidden only in a non-typing mode with no text. For example, VOICE
            // with "" hides it, and VOICE with "hi" shows it.
            b.textGroup.visibility = if (mode != FeedbackMode.TYPE && text.isEmpty()) 8 else 0
            val editText = b.messageEdit
            // Writing only on a mismatch keeps setText from resetting the cursor on every render
            // while the user types.
            if (editText.text?.toString() != text) {
                editText.setText(text)
            }
            // Counts use locale grouping, so 1500 becomes "1,500" in US English. 2000 is the limit
            // shown beside the count.
            val format: Format = NumberFormat.getIntegerInstance()
            b.textCount.text = fragment.getString(R.string.support_feedback_message_count, format.format(text.length), format.format(2000))
            val sendButton = b.btnSend
            val replySwitch = b.replySwitch
            val replyWanted = state.replyWanted
            val photos = state.photos
            var summary: String? = null
            // A video takes precedence: with a video and 3 photos, only the video line is shown.
            // With no attachments the summary row is hidden.
            if (state.video != null) {
                summary = fragment.getString(R.string.support_feedback_attach_video)
            } else if (photos.isNotEmpty()) {
                summary = fragment.resources.getQuantityString(R.plurals.support_feedback_attach_photos, photos.size, photos.size)
            }
            b.attachSummaryRow.visibility = if (summary != null) 0 else 8
            b.attachSummary.text = summary
            if (replySwitch.isChecked != replyWanted) {
                replySwitch.isChecked = replyWanted
            }
            b.replyWantedHint.visibility = if (replyWanted) 0 else 8
            val sendState = state.send
            val sending = sendState == WaitState.Loading
            val failed = sendState == WaitState.Failed
            b.sendFailed.visibility = if (failed) 0 else 8
            if (failed) {
                // A failed send with no recorded failure falls back to SendFailed.
                val failure = state.failure ?: SheetFailure.SendFailed
                val reason = failure.reason
                val headline = failure.headline
                // When the failure has a headline, the message combines headline and reason.
                // Otherwise only the reason is shown.
                val line = if (headline == null) null else fragment.getString(R.string.support_compose_refused_line, fragment.getString(headline), fragment.getString(reason))
                b.sendFailed.text = line ?: fragment.getString(reason)
            }
            b.btnDone.visibility = if (!state.canClose()) 0 else 8
            sendButton.visibility = if (state.canClose()) 0 else 8
            sendButton.isEnabled = state.canSubmit()
            // A button that cannot submit is dimmed, but it keeps full opacity while sending so
            // the progress state does not look disabled.
            sendButton.alpha = if (!state.canSubmit() && !sending) 0.4f else 1.0f
            sendButton.setText(
                when {
                    sending -> R.string.support_feedback_sending
                    failed -> R.string.support_feedback_try_again
                    else -> R.string.support_feedback_send
                }
            )
            b.sendProgress.visibility = if (sending) 0 else 8
        }
        if (showsConfirmation) {
            // Outside DONT_ASK_AGAIN, showsConfirmation implies sent is non-null, so the assertion
            // holds. A null confirm means the don't-ask-again case.
            val confirm = if (stage == FeedbackStage.DONT_ASK_AGAIN) null else sent!!.confirmation
            val cb = fragment.binding
            if (cb != null) {
                val headlineView = cb.confirmHeadline
                val line2 = cb.confirmLine2
                val line3 = cb.confirmLine3
                // Skip when this confirmation is already on screen.
                if (fragment.shownConfirmation != confirm || headlineView.text.isEmpty()) {
                    fragment.shownConfirmation = confirm
                    // Runs once for each new confirmation, because shownConfirmation was just
                    // updated.
                    fragment.onConfirmationShown()
                    // A null confirmation maps to the don't-ask-again text. Each sent headline has
                    // its own string.
                    val headline = when (confirm?.headline) {
                        null -> R.string.support_feedback_dont_ask_again_confirmation
                        HeadlineType.SENT_MESSAGE -> R.string.support_feedback_sent_message
                        HeadlineType.SENT_VOICE -> R.string.support_feedback_sent_voice
                        HeadlineType.SENT_VIDEO -> R.string.support_feedback_sent_video
                        HeadlineType.SENT_REPLY -> R.string.support_feedback_sent_reply_promise
                        HeadlineType.OFFLINE -> R.string.support_feedback_offline
                        HeadlineType.ACK -> R.string.support_feedback_ack
                    }
                    val isOffline = confirm?.headline == HeadlineType.OFFLINE
                    // Only the offline confirmation shows a clock; all others show a check.
                    cb.confirmIcon.setImageResource(if (isOffline) R.drawable.ic_ach_clock else R.drawable.ic_check)
                    headlineView.setText(headline)
                    val lines = buildList {
                        if (confirm != null && confirm.showsSeeUnderSupport) {
                            add(R.string.support_feedback_sent_see_under_support)
                        }
                        if (confirm != null && confirm.showsReplyPromise) {
                            add(R.string.support_feedback_sent_reply_promise)
                        }
                    }
                    line2.visibility = if (lines.isNotEmpty()) 0 else 8
                    lines.getOrNull(0)?.let { line2.setText(it) }
                    line3.visibility = if (lines.size > 1) 0 else 8
                    lines.getOrNull(1)?.let { line3.setText(it) }
                    // Reads the headline and the extra lines aloud as one sentence.
                    cb.confirmGroup.announceForAccessibility((listOf(headline) + lines).joinToString(" ") { fragment.getString(it) })
                    if (confirm != null) {
                        // Runs only for sent confirmations, not for don't-ask-again.
                        GridSampler.announce(cb.root)
                    }
                }
            }
        }
        // The back-press callback intercepts back only while the state allows a retry.
        fragment.backPressedCallback.isEnabled = state.canRetry()
    }

    private fun onEvent(event: FeedbackEvent) {
        when (event) {
            FeedbackEvent.RETRY_LOAD -> fragment.reload(true)
            FeedbackEvent.SHOW_DISCARD -> {
                val ctx = fragment.context
                if (ctx != null) {
                    // The discard dialog is skipped when the fragment has no context. Both buttons
                    // report back as intents.
                    VmpDialog.with(ctx).destructive()
                        .title(R.string.support_feedback_discard_title)
                        .message(R.string.support_feedback_discard_message)
                        .positive(R.string.support_feedback_discard_confirm) { fragment.dispatch(FeedbackIntent.Discard) }
                        .negative(R.string.support_feedback_discard_keep) { fragment.dispatch(FeedbackIntent.KeepEditing) }
                        .show()
                }
            }
            FeedbackEvent.CANCEL_SENDING -> {
                fragment.recorder?.stop()
                fragment.player?.stop()
            }
            FeedbackEvent.ATTACH_DONE -> {
                // Deletes the current recording's file on a background scope, if one exists.
                val file = fragment.recorder?.currentRecording()?.file
                if (file != null) {
                    DeleteTempFilesCoroutine.scope.launch { file.delete() }
                }
            }
            is FeedbackEvent.Finish -> {
                val action = event.action
                val ticketId = event.ticketId
                // The activity is read before dismissing, since a detached fragment returns null.
                val activity = fragment.activity
                // Stops the back callback and cancel lock from blocking the dismissal that
                // follows.
                fragment.backPressedCallback.isEnabled = false
                fragment.isCancelable = true
                // dismiss throws if state is already saved, so the state-loss variant is used in
                // that case or when not added.
                if (fragment.isAdded && !fragment.parentFragmentManager.isStateSaved) {
                    fragment.dismiss()
                } else {
                    fragment.dismissAllowingStateLoss()
                }
                if (action != null && activity != null && !activity.isFinishing) {
                    // Posting to the decor view runs the fix after the dismissal is processed, and
                    // only if the activity is still alive.
                    activity.window?.decorView?.post { FixActionRunner.run(activity, action, ticketId) }
                }
            }
        }
    }
}
