/*
 * Turns the composer view model's flows into fragment UI updates. One adapter class collects both
 * the UI state flow and the event flow, and the integer mode decides which one it handles. Mode 0
 * treats each emission as a ComposerUiState and redraws the bound views from it. Any other mode
 * treats emissions as ComposerEvent values and shows toasts, moves focus or closes the fragment.
 * Rendering reads and writes fragment fields such as lastNotice and backCallback, so those values
 * carry over between emissions.
 */
package support.compose.coroutines

import android.view.View
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlinx.coroutines.flow.FlowCollector
import java.text.Format
import java.text.NumberFormat
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import util.KeyboardUtil

internal class ComposerFlowAdapter(
    private val fragment: SupportComposerFragment,
    private val mode: Int,
) : FlowCollector<Any?>, FunctionAdapter {

    /**
     * Mode 0 maps to render and every other value maps to onEvent, matching the branches in emit.
     * The reference built here is what equals and hashCode compare.
     */
    override fun getFunctionDelegate(): Function<*> = when (mode) {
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

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // The cast is unchecked, so a mode 0 adapter must only receive ComposerUiState values and
        // other modes only ComposerEvent values, or the cast throws.
        when (mode) {
            0 -> render(value as ComposerUiState)
            else -> onEvent(value as ComposerEvent)
        }
    }

    private fun render(state: ComposerUiState) {
        // Without a binding the whole state is skipped, and the next emission redraws every view
        // anyway.
        val binding = fragment.binding ?: return
        val currentText = binding.messageInput.text?.toString()
        // Text is written only when it differs, because setting an equal value would still move
        // the cursor and notify text listeners while the user types.
        if (currentText != state.text) {
            binding.messageInput.setText(state.text)
        }
        val currentEmail = binding.emailInput.text?.toString()
        if (currentEmail != state.email) {
            binding.emailInput.setText(state.email)
            binding.emailInput.setSelection(state.email.length)
        }
        val integerFormat: Format = NumberFormat.getIntegerInstance()
        // The integer format groups digits by locale, so under an English locale 15 characters
        // show as 15 and the fixed second value shows as 2,000.
        binding.textCounter.text = fragment.getString(
            R.string.support_compose_text_count,
            integerFormat.format(state.text.length),
            integerFormat.format(2000),
        )
        binding.emailLayout.error =
            if (state.emailInvalid) fragment.getString(R.string.support_compose_email_invalid) else null

        val lock = state.lock
        val refusal = state.refusal
        // Checks run in order: a daily limit wins over a block, and either one wins over a
        // refusal, so only one notice text is set.
        when {
            lock == SendLock.DAILY_LIMIT -> binding.noticeText.setText(R.string.support_compose_daily_limit)
            lock == SendLock.BLOCKED -> binding.noticeText.setText(R.string.support_compose_blocked)
            refusal != null -> {
                // Voice and video have their own strings, and every other kind falls to the photos
                // text. The partial flag picks the partial variant of each.
                val kindRes = when (refusal.kind) {
                    MessageKind.VOICE -> if (refusal.partial) {
                        R.string.support_compose_refused_voice_partial
                    } else {
                        R.string.support_compose_refused_voice
                    }
                    MessageKind.VIDEO -> if (refusal.partial) {
                        R.string.support_compose_refused_video_partial
                    } else {
                        R.string.support_compose_refused_video
                    }
                    else -> if (refusal.partial) {
                        R.string.support_compose_refused_photos_partial
                    } else {
                        R.string.support_compose_refused_photos
                    }
                }
                binding.noticeText.text = fragment.getString(
                    R.string.support_compose_refused_line,
                    fragment.getString(kindRes),
                    fragment.getString(refusal.reasonRes),
                )
            }
        }
        // With neither a lock nor a refusal, noticeText keeps its old text but the card is hidden.
        binding.noticeCard.visibility = if (lock == null && refusal == null) View.GONE else View.VISIBLE

        // Scroll only when a different notice appears.
        val notice: Any? = lock ?: refusal
        // Notices are compared by equality, so the same lock on two successive states scrolls only
        // once. Posting runs the scroll later on the view's message queue.
        if (notice != null && notice != fragment.lastNotice) {
            binding.scroll.post { fragment.scrollToNotice() }
        }
        // Null is stored too, so a notice that disappears and later returns scrolls again.
        fragment.lastNotice = notice

        binding.sendButton.isEnabled = state.canSend()
        // A button that cannot send is dimmed to 0.4, except while a send is running.
        binding.sendButton.alpha = if (!state.canSend() && !state.sending) 0.4f else 1.0f
        binding.sendButton.setText(
            if (state.sending) R.string.support_compose_sending else R.string.support_compose_send
        )
        binding.sendProgress.visibility = if (state.sending) View.VISIBLE else View.GONE

        val progress = state.uploadProgress
        binding.uploadRow.visibility = if (progress != null) View.VISIBLE else View.GONE
        if (progress != null) {
            binding.uploadLabel.text = fragment.getString(R.string.support_compose_uploading, progress)
            binding.uploadIndicator.setProgressCompat(progress, true)
        }

        // Non-empty text keeps the typing area open even when typing was not chosen.
        val typing = state.typingChosen || state.text.isNotEmpty()
        binding.typingContainer.visibility = if (typing) View.VISIBLE else View.GONE
        binding.modeToggle.setTypingChosen(typing)

        val attachments = state.attachments
        // The section is hidden only when all four conditions hold: panel closed, blank text, no
        // media and nothing busy.
        binding.attachmentsSection.visibility =
            if (!state.attachmentsOpen && state.text.isBlank() && !attachments.hasMedia() && !attachments.isBusy()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // The hint also stays hidden after a partial refusal while media is still attached.
        binding.emptyHint.visibility =
            if (!state.attachmentsOpen &&
                state.text.isBlank() &&
                (refusal == null || !refusal.partial || !attachments.hasMedia()) &&
                !state.typingChosen &&
                !state.sending
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.attachmentsView.render(attachments)
        binding.attachButton.isEnabled = !(state.sending || attachments.isBusy())
        // The back callback is enabled exactly while hasContent() is true.
        fragment.backCallback.isEnabled = state.hasContent()
    }

    private fun onEvent(event: ComposerEvent) {
        when (event) {
            is ComposerEvent.Finished -> {
                val messageRes = event.messageRes
                // A finish without a message closes the fragment directly, without hiding the
                // keyboard or showing a toast.
                if (messageRes != null) {
                    KeyboardUtil.hide(fragment.view)
                    VmpToast.show(fragment.requireContext(), messageRes, VmpToastType.SUCCESS, true)
                }
                fragment.close()
            }
            is ComposerEvent.Error ->
                VmpToast.show(fragment.requireContext(), event.messageRes, VmpToastType.ERROR, true)
            ComposerEvent.InvalidEmail -> {
                val binding = fragment.binding ?: return
                binding.emailInput.requestFocus()
                binding.emailLayout.announceForAccessibility(
                    fragment.getString(R.string.support_compose_email_invalid)
                )
            }
        }
    }

    /**
     * Any collector that is also a FunctionAdapter is equal when its delegate is equal, and
     * hashCode uses the same delegate so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
