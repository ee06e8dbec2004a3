/*
 * The names under which the conversation's view model and screen read this version's classes and
 * fields (the shrunk tree holds them under other names): its body kinds, its load state and the
 * ticket, message and attachment fields.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import app.support5.SupportAttachment
import app.support5.SupportMessage
import app.support5.TicketDetail
import app.support5.TicketRow
import de.blinkt.openvpn.databinding.FragmentSupportConversationBinding
import de.blinkt.openvpn.databinding.SupportConvFooterBinding
import app.attach.AttachmentTrayState
import app.attach.AttachmentSelection
import app.support5.VideoAttachment
import java.io.File
import de.blinkt.openvpn.feature.support.api.dto.SupportRating

typealias SupportStatus = HostOutcome
typealias MessageBody = ConversationItem
typealias TextBody = Text
typealias VoiceBody = Voice
typealias VideoBody = Video
typealias ImageGallery = Photos
typealias AnswerBody = QuestionAnswer
typealias PendingMedia = Queued
typealias UnavailableMedia = Deleted

val TicketDetail.answer: String? get() = answerText
val TicketDetail.title: String? get() = questionText
val TicketDetail.unreadCount: Int get() = unread

val SupportMessage.isSending: Boolean get() = pending
val SupportMessage.isFailed: Boolean get() = failed

val SupportAttachment.position: Int get() = index
val SupportAttachment.duration: Double? get() = durationSec
val SupportAttachment.isExpired: Boolean get() = purged

/** A row's conversation key is its client ticket id. */
val TicketRow.key: String? get() = clientTicketId

@Suppress("UNCHECKED_CAST")
val ConversationUi.messages: List<ConvItem> get() = items as List<ConvItem>

/** The state with the given fields replaced; [status] is the load state. */
fun ConversationUi.copy(
    detail: TicketDetail? = this.detail,
    items: List<ConvItem> = this.messages,
    status: SupportStatus = this.load,
    sendError: SendError? = this.sendError,
    sending: Boolean = this.sending,
    ratingSending: SupportRating? = this.ratingSending,
    ratingFailed: Boolean = this.ratingFailed,
): ConversationUi = ConversationUi(
    detail, items, status, sending, sendError, uploadPercent, replyWanted, replyAskedLocally,
    ratingSending, ratingFailed, media, playingUrl, playing, playPositionMs, playDurationMs,
)

val FragmentSupportConversationBinding.root get() = rootView

val SupportConversationViewModel.ui get() = state

// The reply footer's binding under the names that the fragment reads.
val SupportConvFooterBinding.root get() = rootView
val SupportConvFooterBinding.replyInput get() = convReplyInput
val SupportConvFooterBinding.send get() = convSend
val SupportConvFooterBinding.replyAttach get() = convReplyAttach
val SupportConvFooterBinding.replyVoice get() = convReplyVoice
val SupportConvFooterBinding.voicePanel get() = convVoicePanel
val SupportConvFooterBinding.voiceInput get() = convVoicePanel
val SupportConvFooterBinding.newConversation get() = convNewConversation
val SupportConvFooterBinding.attachTray get() = convAttachTray
val SupportConvFooterBinding.errorRetry get() = convLoadRetry
val SupportConvFooterBinding.uploadCancel get() = convUploadCancel
val SupportConvFooterBinding.csatYes get() = convCsatYes
val SupportConvFooterBinding.csatNo get() = convCsatNo
val SupportConvFooterBinding.csatResult get() = convCsatResult

/** The ticket that a rating or reply goes to, and the repository, under SubmitRatingCoroutine's names. */
val SupportConversationViewModel.replyTargetId get() = conversationId
val SupportConversationViewModel.ticketManager get() = repository

/** The tray with its photos or video replaced (the rest kept). */
fun AttachmentTrayState.copy(photos: List<*> = this.photos, video: VideoAttachment? = this.video) =
    AttachmentTrayState(photos, video, preparingPercent, notices, error)

/** The tray with a pick applied. */
operator fun AttachmentTrayState.plus(selection: AttachmentSelection) = applySelection(selection)

/** A tray of the given photos or video, as the saved tray's restore builds it (the rest at their defaults). */
fun AttachmentTrayState(photos: List<File>, video: VideoAttachment?): AttachmentTrayState =
    AttachmentTrayState(photos, video, null, emptyList<Any>(), null)

/** A tray's video by its field names, as the saved tray's restore builds it. */
fun VideoAttachment(file: File, posterFile: File?, durationSec: Int, width: Int?, height: Int?): VideoAttachment =
    app.support5.VideoAttachment(file, posterFile, durationSec, width, height)

/** An empty tray: no photos, no video (the state's defaults). */
fun AttachmentTrayState(): AttachmentTrayState = AttachmentTrayState(null, null, 3)

/** A closed conversation is a resolved ticket. */
fun ConversationUi.isClosed(): Boolean = isTicketResolved()
