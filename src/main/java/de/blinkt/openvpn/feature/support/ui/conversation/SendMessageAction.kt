/*
 * Sends one support reply built from text, a voice draft, photo attachments, a video and an urgent
 * flag, then updates the view model's mutable state and posts a ReplyQueued event. A reply to a
 * ticket goes through the repository with a 10-second timeout, and a reply into a conversation
 * goes through convertDraft. Every outcome sets sending to false. NotQueued only sets a generic
 * SendError, and a refusal sets an error that carries a kind-specific message. Any other outcome
 * closes the composer and reloads the conversation.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import errors.getConversionErrorMessage
import io.securevpn.android.R
import kotlinx.coroutines.flow.update
import app.playback.VoiceDraft
import replies.convertDraft
import app.support5.NotQueued
import app.support5.QueueFailure
import app.support5.RefusedWithKind
import app.support5.ReplyDraft
import supportdata.SendOutcome
import app.support5.Sent
import app.support5.VideoAttachment
import app.support5.VoiceAttachment

/** Sends a reply: to the open ticket when there is one, otherwise into the conversation.
 *  With neither, the send fails as "no_ticket". */
internal class SendMessageAction(
    private val text: String,
    private val allowEmpty: Boolean,
    private val viewModel: SupportConversationViewModel,
    private val attachment: VoiceDraft?,
    private val localVoiceDraft: List<VideoAttachment>,
    private val localVideo: VideoAttachment?,
    private val urgent: Boolean
) {
    suspend fun run() {
        val context = viewModel
        val repository = context.repository
        val events = context.events
        val mutableState = context.mutableState
        // Empty text that is not allowed only asks for a reply, when one can be asked for.
        if (text.isEmpty() && !allowEmpty) {
            if (context.isReplyAvailable()) {
                mutableState.update {
                    it.copy(sending = false, composerOpen = false, replyWanted = true)
                }
                events.send(
                    ConversationEvent.ReplyQueued(R.string.support_conv_reply_wanted_hint, false)
                )
                return
            }
            // No reply can be asked for, so the empty send fails with a default SendError and
            // nothing is sent.
            mutableState.update { it.copy(sending = false, sendError = SendError()) }
            return
        }
        // Empty text and a false urgent flag both become null, so the draft carries only the
        // fields that are set. A video goes out only when there are no photos; for example, two
        // photos and a video send just the two photos.
        val payload = ReplyDraft(
            text = text.ifEmpty { null },
            voice = attachment?.let {
                VoiceAttachment(durationSec = it.durationSec(), file = it.file)
            },
            photos = localVoiceDraft,
            video = if (localVoiceDraft.isEmpty()) localVideo else null,
            urgent = if (urgent) true else null
        )
        val replyId = context.replyTargetId
        // A reply target takes priority over a conversation id, so with both set the reply goes to
        // the ticket.
        val delivery: SendOutcome = when {
            replyId != null -> repository.replyToTicket(
                ticketId = replyId,
                draft = payload,
                timeoutMs = 10_000L
            )

            context.conversationId != null -> convertDraft(
                repository,
                context.conversationId!!,
                payload
            )

            else -> NotQueued("no_ticket")
        }
        when (delivery) {
            is NotQueued -> {
                mutableState.update {
                    it.copy(sending = false, sendError = SendError())
                }
            }

            is RefusedWithKind -> {
                val reason = getConversionErrorMessage(delivery.error)
                // TEXT and UNKNOWN share one refusal string, and a null kind gives no kind message
                // at all.
                val refusal = when (delivery.refusedKind) {
                    MessageKind.VOICE -> R.string.support_conv_refused_voice
                    MessageKind.VIDEO -> R.string.support_conv_refused_video
                    MessageKind.IMAGE -> R.string.support_conv_refused_photos
                    MessageKind.TEXT, MessageKind.UNKNOWN -> R.string.support_conv_refused_text
                    null -> null
                }
                val refusedError = SendError(reason, refusal)
                // Without a refused kind only the error is shown; the conversation is not reloaded.
                if (delivery.refusedKind == null) {
                    mutableState.update { it.copy(sending = false, sendError = refusedError) }
                    return
                }
                mutableState.update {
                    it.copy(sending = false, sendError = refusedError, composerOpen = false)
                }
                // Unlike the other outcomes, this event carries no message and a true flag.
                events.send(ConversationEvent.ReplyQueued(null, true))
                context.loadConversation(force = false)
                return
            }

            else -> {
                mutableState.update {
                    it.copy(
                        sending = false,
                        composerOpen = false,
                        replyWanted = it.replyWanted || urgent
                    )
                }
                // Sent shows the sent message, a TIMEOUT queue failure shows the offline message,
                // and any other outcome shows none.
                val message = if (delivery is Sent) {
                    R.string.support_conv_sent
                } else if (delivery == QueueFailure.TIMEOUT) {
                    R.string.support_conv_offline
                } else {
                    null
                }
                val finish = ConversationEvent.ReplyQueued(message, false)
                events.send(finish)
                context.loadConversation(force = false)
                return
            }
        }
    }
}
