/*
 * Sends a ticket draft through the view model's repository and maps the outcome into composer
 * state. The steps always run in one order: await submission, then tear down the voice job and
 * upload progress, then check the cancel flag, and only then look at the outcome. The function
 * reads and resets fields shared with the view model (voiceJob, previousText, isClosed,
 * pendingText), so it assumes no second send runs at the same time.
 */
package app.support.compose

import android.util.Log
import app.support3.AppUtils
import app.support4.Forbidden
import app.support4.TooManyRequests
import app.support5.EnqueueResult
import app.support5.NewTicketDraft
import app.support5.NotQueued
import app.support5.QueueFailure
import app.support5.RefusedWithKind
import app.support5.Sent
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import io.securevpn.android.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/** Submits [request] and turns the outcome into composer state. */
suspend fun sendMessageCoroutine(
    model: SupportComposerViewModel,
    request: NewTicketDraft,
    text: String?,
) {
    // Delivery is awaited for at most 10 s; any failure to submit becomes [NotQueued].
    val outcome: EnqueueResult = try {
        model.repository().createTicket(request, 10_000L)
    } catch (err: CancellationException) {
        // Cancellation is rethrown before the generic catch; otherwise a cancelled coroutine would
        // be reported as NotQueued.
        throw err
    } catch (err: Exception) {
        Log.d("msg", "composer: submit threw " + err.javaClass.simpleName)
        // Only the class name survives, so an IOException becomes NotQueued("IOException").
        NotQueued(err.javaClass.simpleName)
    }
    // This cleanup runs for every outcome, including failures.
    model.voiceJob?.cancel()
    model.voiceJob = null
    model.state.update { it.copy(uploadPercent = null) }
    // Only nullness counts here, so an empty string still counts as text.
    val hadText = text != null
    val isVoiceRefusal = request.voice != null
    Log.d("msg", "composer: outcome ${outcome.javaClass.simpleName}${if (model.isClosed) " (cancelled)" else ""}")
    model.previousText = null
    // A cancel overrides the outcome, even Sent. The flag is cleared so the next send is not
    // treated as cancelled. The kind is VIDEO only when a video is attached, and IMAGE otherwise,
    // even for a voice draft.
    if (model.isClosed) {
        model.isClosed = false
        val uploadKind =
            if (model.state.value.attachments.video != null) {
                MessageKind.VIDEO
            } else {
                MessageKind.IMAGE
            }
        model.sendMessage(uploadKind, R.string.support_compose_cancelled_reason, hadText, isVoiceRefusal)
    } else {
        when (outcome) {
            is Sent -> model.sendReaction(R.string.support_compose_sent)
            // A timeout shows the offline message, while OFFLINE passes null instead.
            QueueFailure.TIMEOUT -> model.sendReaction(R.string.support_compose_offline)
            QueueFailure.OFFLINE -> model.sendReaction(null)
            is RefusedWithKind -> {
                val error = outcome.error
                val kind = outcome.refusedKind
                val hasAttachments = model.state.value.attachments.hasAttachments()
                // Kinds that can be retried come first, then account-wide limits,
                // then errors that only concern the attachments.
                val probe: ProbeOutcome = if (kind in ProbeOutcome.retryableKinds) {
                    // A kind listed in retryableKinds wins even when the error is TooManyRequests
                    // or Forbidden.
                    ProbeOutcome.Retry(kind!!, AppUtils.errorMessageRes(error))
                } else if (error == TooManyRequests) {
                    ProbeOutcome.Restricted(Notice.DAILY_LIMIT)
                } else if (error == Forbidden) {
                    ProbeOutcome.Restricted(Notice.BLOCKED)
                } else if (hasAttachments && ProbeOutcome.attachmentErrors.any { it.isInstance(error) }) {
                    // Attachment errors are only recognised when attachments exist; without
                    // attachments the same error falls through to Other.
                    ProbeOutcome.AttachmentError(AppUtils.errorMessageRes(error))
                } else {
                    ProbeOutcome.Other()
                }
                when (probe) {
                    is ProbeOutcome.Restricted -> model.updateStatus(probe.notice)
                    is ProbeOutcome.AttachmentError -> {
                        // The pending text is kept as previousText, sending stops, and the error
                        // code is attached to the attachments.
                        model.previousText = model.pendingText
                        model.state.update {
                            it.copy(isSending = false, attachments = it.attachments.copy(error = probe.code))
                        }
                    }
                    is ProbeOutcome.Retry -> model.sendMessage(probe.kind, probe.reason, hadText, isVoiceRefusal)
                    is ProbeOutcome.Other -> model.updateStatus()
                }
            }
            is NotQueued -> model.updateStatus()
        }
    }
}
