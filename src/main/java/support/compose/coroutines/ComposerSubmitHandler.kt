/*
 * Sends a support ticket and turns the outcome into composer state. Any non-cancellation Exception thrown by the
 * send becomes a SendError, so later steps always see a SendResult. Upload tracking and the stored
 * retry are cleared first. A pending cancel then takes precedence over the result. Otherwise the
 * result leads to a finish, a lock, a refusal, a retry without media or a plain failure.
 */
package support.compose.coroutines

import android.support.v4.media.session.AssortedHelpers
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import feedback.FeedbackSender
import feedback.MessageRefused
import feedback.SendError
import feedback.SendOutcomeKind
import feedback.SendResult
import feedback.TicketCreated
import feedback.TicketRequest
import io.securevpn.android.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import limits.BlockedError
import limits.DailyLimitError

internal suspend fun SupportComposerViewModel.submitComposerRequest(
    request: TicketRequest,
    text: String?,
) {
    // For example, a thrown IOException becomes SendError("IOException") and is handled as an
    // ordinary failure below.
    val result: SendResult = try {
        (apiProvider() as FeedbackSender).send(request, 10_000L)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SendError(e.javaClass.simpleName)
    }

    uploadJob?.cancel()
    uploadJob = null
    state.update { it.copy(uploadProgress = null) }
    val withText = text != null
    val withMedia = request.attachment != null
    // Only the RetryWithoutMedia branch sets retryRequest again, so every other outcome leaves no
    // retry.
    retryRequest = null

    if (cancelRequested) {
        // A cancelled send is reported as a refusal of the pending media.
        cancelRequested = false
        // The refused kind is VIDEO when a video is attached and IMAGE otherwise, whatever the
        // send returned.
        refuse(
            if (state.value.attachments.video != null) MessageKind.VIDEO else MessageKind.IMAGE,
            R.string.support_compose_cancelled_reason,
            withText,
            withMedia,
        )
    } else when {
        result is TicketCreated -> finish(R.string.support_compose_sent)
        result == SendOutcomeKind.OFFLINE -> finish(R.string.support_compose_offline)
        result == SendOutcomeKind.SILENT -> finish(null)
        result is MessageRefused -> {
            val error = result.error
            val kind = result.kind
            val hasMedia = state.value.attachments.hasMedia()
            // Order matters here. A refusable kind is reported as a refusal even when the error is
            // a daily limit or a block. A retry without media is offered only while media is still
            // attached and the error is an instance of one of the retryable classes.
            val verdict = when {
                kind in SendVerdict.refusableKinds -> SendVerdict.Refused(kind!!, AssortedHelpers.n(error))
                error == DailyLimitError -> SendVerdict.Locked(SendLock.DAILY_LIMIT)
                error == BlockedError -> SendVerdict.Locked(SendLock.BLOCKED)
                hasMedia && SendVerdict.retryableErrors.any { it.isInstance(error) } ->
                    SendVerdict.RetryWithoutMedia(AssortedHelpers.n(error))
                else -> SendVerdict.Failed()
            }
            when (verdict) {
                is SendVerdict.Locked -> onSendFailed(verdict.lock)
                is SendVerdict.RetryWithoutMedia -> {
                    // The request is kept for a retry and sending stops. The reason is shown on
                    // the attachments instead of as a notice.
                    retryRequest = lastRequest
                    state.update {
                        it.copy(
                            sending = false,
                            attachments = it.attachments.copy(errorRes = verdict.messageRes),
                        )
                    }
                }
                is SendVerdict.Refused -> refuse(verdict.kind, verdict.reasonRes, withText, withMedia)
                is SendVerdict.Failed -> onSendFailed()
            }
        }
        // A result that matches none of these branches changes nothing beyond the clean-up above.
        result is SendError -> onSendFailed()
    }
}
