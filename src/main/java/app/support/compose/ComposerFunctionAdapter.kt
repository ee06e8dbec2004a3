/*
 * Turns the composer view model's flows into view updates and one-shot reactions on the fragment.
 * Each state emission rewrites the whole screen from the state. Fields that the user edits are
 * only overwritten when they differ. The fragment's pendingResult field carries the last shown
 * notice or refusal between emissions, so the screen scrolls only on a change. Equality and
 * hashing go through the function delegate, which ties an adapter to one fragment and to the
 * method picked by kind.
 */
package app.support.compose

import android.view.View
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
import toast.ToastCanceller

/**
 * Collector bound to [fragment]: kind 0 renders each [ComposerUiState],
 * any other kind handles each [ComposerEvent].
 */
class ComposerFunctionAdapter(
    val fragment: SupportComposerFragment,
    val kind: Int,
) : FlowCollector<Any?>, FunctionAdapter {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The unchecked cast throws ClassCastException if a kind-0 adapter is attached to
                // a flow that emits anything other than states.
                val state = value as ComposerUiState
        // With no binding the state is skipped entirely, and nothing is kept for a later redraw.
        val b = fragment.binding ?: return
        val inputText = state.text
        // setText resets the cursor and fires text watchers, so the text is only written back when
        // it differs from what is on screen.
        if (b.etMessage.text?.toString() != inputText) b.etMessage.setText(inputText)

        val attachments = state.attachments
        val email = state.email
        if (b.etEmail.text?.toString() != email) {
            b.etEmail.setText(email)
            b.etEmail.setSelection(email.length)
        }

        // Both numbers use the locale's digit grouping.
        val formatLength = inputText.length
        // For example, 1234 characters in an English locale render as "1,234" against a limit of
        // "2,000".
        b.textCount.text = fragment.getString(
            R.string.support_compose_text_count,
            NumberFormat.getIntegerInstance().format(formatLength),
            NumberFormat.getIntegerInstance().format(2000),
        )

        val isSending = state.isSending
        // A null error clears any message that an earlier state showed.
        b.tilEmail.error = if (state.emailErrorVisible) {
            fragment.getString(R.string.support_compose_email_invalid)
        } else {
            null
        }

        // A notice takes precedence over a refusal.
        val notice = state.notice
        val refusal = state.refusal

        // With notice BLOCKED and a refusal also set, only the blocked text is shown and the
        // refusal is ignored.
        if (notice == Notice.DAILY_LIMIT) {
            b.noticeText.setText(R.string.support_compose_daily_limit)
        } else if (notice == Notice.BLOCKED) {
            b.noticeText.setText(R.string.support_compose_blocked)
        } else if (refusal != null) {
            // The earlierSent flag picks the partial wording; any kind other than VOICE or VIDEO
            // falls back to the photos wording.
            val samePart = if (refusal.earlierSent) {
                when (refusal.kind) {
                    MessageKind.VOICE -> R.string.support_compose_refused_voice_partial
                    MessageKind.VIDEO -> R.string.support_compose_refused_video_partial
                    else -> R.string.support_compose_refused_photos_partial
                }
            } else {
                when (refusal.kind) {
                    MessageKind.VOICE -> R.string.support_compose_refused_voice
                    MessageKind.VIDEO -> R.string.support_compose_refused_video
                    else -> R.string.support_compose_refused_photos
                }
            }
            // The shown line combines the phrase for the refused kind with the refusal's own
            // reason string resource.
            b.noticeText.text = fragment.getString(
                R.string.support_compose_refused_line,
                fragment.getString(samePart),
                fragment.getString(refusal.reason),
            )
        }
        b.noticeCard.isVisible = notice != null || refusal != null

        // Scroll only when the shown notice or refusal changes.
        val result = notice ?: refusal
        // post defers the scroll until the current layout pass, so fullScroll measures the card's
        // new height.
        if (result != null && result != fragment.pendingResult) {
            b.scroll.post { b.scroll.fullScroll(View.FOCUS_DOWN) }
        }
        // The result is stored even when it is null, so a notice that clears and then comes back
        // scrolls again.
        fragment.pendingResult = result

        b.btnSend.isEnabled = state.canSend()
        // While sending, the button stays fully opaque even when it is disabled; only an idle
        // state that cannot send is dimmed to 0.4.
        b.btnSend.alpha = if (state.canSend() || isSending) 1f else 0.4f
        b.btnSend.setText(if (isSending) R.string.support_compose_sending else R.string.support_compose_send)
        b.sendProgress.isVisible = isSending

        val uploadBinding = state.uploadPercent
        b.uploadRow.isVisible = uploadBinding != null
        if (uploadBinding != null) {
            // The same percentage drives both the label argument and the animated progress bar.
            b.uploadText.text = fragment.getString(R.string.support_compose_uploading, uploadBinding)
            b.uploadProgress.setProgressCompat(uploadBinding, true)
        }

        b.attachTray.render(attachments)
        // Attaching is blocked while a send is running or while attachments are still preparing.
        b.btnAttach.isEnabled = !isSending && !attachments.isPreparing()
        fragment.backCallback.isEnabled = state.hasEmailError()
            }
            else -> {
                // Like the state branch, this cast fails if non-event values reach a collector of
                // a non-zero kind.
                val event = value as ComposerEvent
            when (event) {
                is ComposerEvent.Cancel -> {
                    // A Cancel with a null reason only hides the keyboard and stops recording.
                    // With a reason, the previous toast is cancelled first so that toasts do not
                    // stack.
                    event.reason?.let { code ->
                        ToastCanceller.cancel(fragment.pendingToast)
                        VmpToast.show(fragment.requireContext(), code, VmpToastType.SUCCESS, true)
                    }
                    fragment.hideKeyboardAndStopRecording()
                }
                is BootstrapLog -> VmpToast.show(fragment.requireContext(), event.messageRes, VmpToastType.ERROR, true)
                is ComposerEvent.EmailInvalid -> {
                    // With no binding the event is dropped, and neither focus nor the announcement
                    // happens.
                    fragment.binding?.let { b ->
                        b.etEmail.requestFocus()
                        b.tilEmail.announceForAccessibility(
                            fragment.getString(R.string.support_compose_email_invalid),
                        )
                    }
                }
            }
            }
        }
    }

    /**
     * The delegate names the fragment method that this adapter stands for. equals and hashCode
     * depend on it.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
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
     * Any collector that is also a FunctionAdapter with an equal delegate counts as equal, not
     * just instances of this class.
     */
    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
