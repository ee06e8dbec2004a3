/*
 * Sends the feedback sheet's content and turns the result into UI state. The first send builds a
 * full TicketRequest. Once a ticket counts as started, later sends go through
 * CommonUtils.sendWithTimeout as a PartialTicketRequest keyed by the sheet id. Shared fields
 * (ticketStarted, ticketId, answers, replyWanted) change only on a created, timeout or offline
 * outcome, or when only a media kind is refused. ticketStarted and ticketId are also written to
 * savedState.
 */
package app.feedback

import android.support.v4.media.session.AssortedHelpers
import app.util2.CommonUtils
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import io.securevpn.android.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import app.support5.VoiceAttachment as UploadRequest
import feedback.MessageRefused
import feedback.PartialTicketRequest
import feedback.SendError
import feedback.SendOutcomeKind
import feedback.SendResult
import feedback.TicketCreated
import feedback.TicketRequest
internal suspend fun FeedbackSheetViewModel.sendFeedback(text: String?, voice: UploadRequest?, state: FeedbackUiState, flag: Boolean?) {
    val photos = state.photos

    val stateFlow = this.stateFlow
    val answers = this.answers
    val args = this.args
    val savedState = this.savedState
    val video = state.video

    val outcome: SendResult = try {
        // ticketStarted picks the call: false sends a new ticket, true adds to the existing one.
        if (!ticketStarted) {
            // Video is included only when no photos are attached, while the follow-up request
            // always carries both.
            val request = TicketRequest(
                args.sheetId,
                args.place.source,
                null,
                text,
                voice,
                photos,
                if (photos.isEmpty()) video else null,
                null,
                flag,
                args.questionText.take(200),
                args.lastError,
                args.serverId,
                args.serverName,
            )
            repository().send(request, 4000L)
        } else {
            val serverFeedbackApi = repository()
            val sheetId = args.sheetId
            suspendCoroutineUninterceptedOrReturn<SendResult> { continuation -> CommonUtils.sendWithTimeout(
                serverFeedbackApi,
                sheetId,
                PartialTicketRequest(text, voice, photos, video, flag),
                continuation,
            ) }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Any other exception becomes SendError, which only resets the send prompt and clears the
        // failure.
        SendError("error")
    }

    // Timeout and offline count as started just like a created ticket, so the next send goes out
    // as a partial request.
    if (outcome is TicketCreated || outcome == SendOutcomeKind.TIMEOUT || outcome == SendOutcomeKind.OFFLINE) {
        ticketStarted = true
        savedState.set("feedback_ticket_started", true)

        val kindSet = buildSet<AttachmentKind> {
            if (text != null) add(AttachmentKind.TEXT)
            if (voice != null) add(AttachmentKind.VOICE)
            if (!photos.isEmpty()) add(AttachmentKind.PHOTO)
            if (video != null) add(AttachmentKind.VIDEO)
        }
        // answers keeps a running set of the attachment kinds sent, and replyWanted stays true
        // once any send asked for a reply.
        answers.addAll(kindSet)
        replyWanted = replyWanted || state.replyWanted
    }

    // With no text, a voice note makes this VOICE, else a video makes it VIDEO. Photos alone, or
    // any text, give MESSAGE.
    val messageKind = if (text == null && voice != null) MessageKind2.VOICE else if (text == null && video != null) MessageKind2.VIDEO else MessageKind2.MESSAGE

    when (outcome) {
        is TicketCreated -> {
            // Only a created ticket sets ticketId, so timeout and offline keep the previous id.
            ticketId = outcome.ticketId
            savedState.set("feedback_ticket_id", ticketId)
            FeedbackSheetViewModel.askConfirmation(this, Confirmation(messageKind, state.replyWanted))
        }
        SendOutcomeKind.TIMEOUT -> {
            FeedbackSheetViewModel.askConfirmation(this, Confirmation(messageKind, state.replyWanted))
        }
        SendOutcomeKind.OFFLINE -> {
            // Offline always confirms with the OFFLINE kind, whatever was attached.
            FeedbackSheetViewModel.askConfirmation(this, Confirmation(MessageKind2.OFFLINE, state.replyWanted))
        }
        is MessageRefused -> {
            val reason = AssortedHelpers.n(outcome.reason)
            val disabledKind = outcome.kind
            // A refused non-media kind counts nothing as sent and keeps the typed text, setting
            // only the reason with no message resource.
            if (disabledKind != MessageKind.VOICE && disabledKind != MessageKind.IMAGE && disabledKind != MessageKind.VIDEO) {
                stateFlow.update { current: Any? -> FeedbackUiState.`copy$default`(current as FeedbackUiState, null, false, false, null, null, false,
                    PromptKind.KIND_FIRST,
                    SheetFailure(reason, null), 255
                ) }
            } else {
                // A refused media kind still means the rest went through, so the ticket counts as
                // started.
                ticketStarted = true
                savedState.set("feedback_ticket_started", true)
                // The voice note still went through unless voice itself was the refused kind
                val sentVoice = voice != null && disabledKind != MessageKind.VOICE
                if (text != null) answers.add(AttachmentKind.TEXT)
                if (sentVoice) answers.add(AttachmentKind.VOICE)
                if (text != null || sentVoice) replyWanted = replyWanted || state.replyWanted
                // Only a voice note that went through emits EXIT.
                if (sentVoice) events.tryEmit(UiEventType.EXIT)
                // hasText picks the partial string. Photos refused with text present gives
                // support_compose_refused_photos_partial, and the else branch also covers IMAGE.
                val hasText = text != null || sentVoice
                val refusedMsgRes = when (disabledKind) {
                    MessageKind.VOICE -> if (hasText) R.string.support_compose_refused_voice_partial else R.string.support_compose_refused_voice
                    MessageKind.VIDEO -> if (hasText) R.string.support_compose_refused_video_partial else R.string.support_compose_refused_video
                    else -> if (hasText) R.string.support_compose_refused_photos_partial else R.string.support_compose_refused_photos
                }
                // The text field is cleared, but typing is reset only when the voice note was
                // sent.
                stateFlow.update { it: Any? -> val current = it as FeedbackUiState; FeedbackUiState(current.stage,
                    if (sentVoice) false else current.typing, "", current.hasVoice, current.isRecording, current.photos, current.video, current.replyWanted,
                    PromptKind.KIND_FIRST,
                    SheetFailure(reason, refusedMsgRes)
                ) }
            }
        }
        is SendError -> {
            stateFlow.update { current: Any? -> FeedbackUiState.`copy$default`(current as FeedbackUiState, null, false, false, null, null, false,
                PromptKind.KIND_FIRST,
                null, 255
            ) }
        }
    }
}
