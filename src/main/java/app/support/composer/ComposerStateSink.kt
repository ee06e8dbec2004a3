/*
 * Turns composer state and one-off events into view updates on the support composer fragment. The
 * branch number picks the job. Branch 0 repaints the inputs, counter, notice, send button, upload
 * bar, attachment strip and back-press callback from each state. Any other branch shows toasts or
 * moves focus. The last notice shown is kept in the fragment's pendingResult, so the scroll action
 * is posted only when a new notice appears. Equality follows the fragment member the sink stands
 * for, so two sinks for the same fragment and branch compare equal.
 */
package app.support.composer

import androidx.core.view.isVisible
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import java.text.NumberFormat
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import util.ViewHelpers

/** Branch 0 renders [ComposerUiState] emissions, any other branch handles [ComposerEvent]s. */
@Suppress("ReturnCount")
internal class ComposerStateSink(
    private val fragment: SupportComposerFragment,
    private val branch: Int,
) : FlowCollector<Any?>, FunctionAdapter {
    /**
     * The value is cast according to the branch, so a value of the other type throws
     * ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                val next = value as ComposerUiState
                // With no binding the state is dropped and nothing is queued; the next state still
                // repaints every widget, because this branch writes all of them.
                val binding = fragment.binding ?: return Unit
                // Fields are only written when their text differs from the state, so the caret is not reset.
                if (binding.messageInput.text?.toString() != next.text) binding.messageInput.setText(next.text)
                // After a programmatic write the caret moves to the end; a loaded address of 12
                // characters leaves the selection at 12.
                if (binding.emailInput.text?.toString() != next.email) {
                    binding.emailInput.setText(next.email)
                    binding.emailInput.setSelection(next.email.length)
                }
                // Both numbers use the default locale's integer format, so a count of 1500 may
                // show with grouping, such as 1,500.
                val formatter = NumberFormat.getIntegerInstance()
                binding.counterText.text = fragment.getString(
                    R.string.support_compose_text_count,
                    formatter.format(next.text.length),
                    formatter.format(2000),
                )
                // Setting null removes an earlier error once the address is valid again.
                binding.emailLayout.error =
                    if (next.emailInvalid) fragment.getString(R.string.support_compose_email_invalid) else null

                val feedback = next.feedbackPlace
                val refused = next.refusal
                // A daily limit wins over a block, and both win over a refusal. If none applies,
                // the notice text is left as it was and is only hidden below.
                when {
                    feedback == FeedbackPlace.DAILY_LIMIT ->
                        binding.noticeText.setText(R.string.support_compose_daily_limit)

                    feedback == FeedbackPlace.BLOCKED ->
                        binding.noticeText.setText(R.string.support_compose_blocked)

                    refused != null -> {
                        val kindLabel = fragment.getString(
                            when (refused.kind) {
                                // Each kind has a full and a partial label; any kind other than
                                // VOICE or VIDEO uses the photos label.
                                MessageKind.VOICE -> if (refused.partial) R.string.support_compose_refused_voice_partial else R.string.support_compose_refused_voice
                                MessageKind.VIDEO -> if (refused.partial) R.string.support_compose_refused_video_partial else R.string.support_compose_refused_video
                                else -> if (refused.partial) R.string.support_compose_refused_photos_partial else R.string.support_compose_refused_photos
                            },
                        )
                        binding.noticeText.text = fragment.getString(
                            R.string.support_compose_refused_line,
                            kindLabel,
                            fragment.getString(refused.reasonRes),
                        )
                    }
                }
                binding.noticeContainer.isVisible = feedback != null || refused != null

                // The notice is the feedback place if there is one, otherwise the refusal. A
                // repeated state with the same notice does not post the scroll again. A state with
                // no notice stores null, so the same notice can scroll again later.
                val result = feedback ?: refused
                if (result != null && result != fragment.pendingResult) {
                    // Posting to the scroll view runs the action later on its message queue, not
                    // inside this emission.
                    binding.scrollView.post(ComposerViewAction(fragment, 0))
                }
                fragment.pendingResult = result

                binding.sendButton.isEnabled = next.isSendable()
                // A state that is not sendable but is sending keeps full opacity; any other
                // non-sendable state dims the button to 0.4.
                binding.sendButton.alpha = if (next.isSendable() || next.sending) 1f else 0.4f
                binding.sendButton.setText(if (next.sending) R.string.support_compose_sending else R.string.support_compose_send)
                binding.sendingProgress.isVisible = next.sending

                val uploading = next.uploadProgress
                binding.uploadContainer.isVisible = uploading != null
                if (uploading != null) {
                    binding.uploadText.text = fragment.getString(R.string.support_compose_uploading, uploading)
                    binding.uploadBar.b(uploading, true)
                }

                binding.attachmentStrip.render(next.attachment)
                // Attaching is blocked while sending or once the attachment is full.
                binding.attachButton.isEnabled = !next.sending && !next.attachment.isFull
                fragment.backPressedCallback.b(next.hasUnsavedInput())
                return Unit
            }
        }
        when (val event = value as ComposerEvent) {
            is SentEvent -> {
                // Without a message the event only calls hideKeyboardAndStopRecording. With one,
                // the keyboard is also hidden through ViewHelpers and a success toast is shown
                // first.
                event.messageRes?.let { messageRes ->
                    ViewHelpers.hideKeyboard(fragment.view)
                    VmpToast.show(fragment.requireContext(), messageRes, VmpToastType.SUCCESS, true, false)
                }
                fragment.hideKeyboardAndStopRecording()
            }

            is ErrorEvent ->
                VmpToast.show(fragment.requireContext(), event.messageRes, VmpToastType.ERROR, true, false)

            // Without a binding the event is dropped. The announcement lets screen readers speak
            // the error while focus moves to the input.
            EmailInvalidEvent ->
                fragment.binding?.let { binding ->
                    binding.emailInput.requestFocus()
                    binding.emailLayout.announceForAccessibility(
                        fragment.getString(R.string.support_compose_email_invalid),
                    )
                }

            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    // Names the fragment member this sink stands for, so equal sinks compare equal.
    override val functionDelegate: Function<*>
        get() =
            when (branch) {
                // The branch picks which fragment member is named. The fragment is the receiver,
                // so sinks on different fragments never compare equal.
                0 -> AdaptedFunctionReference(
                    2,
                    fragment,
                    SupportComposerFragment::class.java,
                    "render",
                    "render(Lde/blinkt/openvpn/feature/support/ui/compose/ComposerUiState;)V",
                    4,
                )
                else -> AdaptedFunctionReference(
                    2,
                    fragment,
                    SupportComposerFragment::class.java,
                    "onEvent",
                    "onEvent(Lde/blinkt/openvpn/feature/support/ui/compose/ComposerEvent;)V",
                    4,
                )
            }

    /**
     * Any FlowCollector that is also a FunctionAdapter with an equal delegate counts as equal, not
     * just another ComposerStateSink.
     */
    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate

    /**
     * Built from the same delegate as equals, so equal sinks share a hash.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
