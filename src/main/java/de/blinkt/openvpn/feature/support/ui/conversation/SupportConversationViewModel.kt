package de.blinkt.openvpn.feature.support.ui.conversation

import util.AppLog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import de.blinkt.openvpn.feature.support.api.dto.MessageAuthor
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import java.io.File
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.support3.conversationItem
import app.support4.NotFound
import app.support5.ApiSuccess
import app.support5.FailedResult
import app.support5.NotQueued
import app.support5.SupportRepositoryLocator
import app.support5.SupportTicketManager
import app.support5.TicketDetail
import app.support5.ReplyDraft
import app.support5.SendReplyJob
import app.support5.VoiceAttachment
import app.attach.AttachmentTrayState
import app.voice.VoiceDraft
import app.outbox.OutboxSyncManager
import app.outbox.RetryFailedJob
import app.support5.CancelChainsJob
import app.support5.TicketFetchLambda
import de.blinkt.openvpn.feature.support.api.dto.SupportRating
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SupportConversationViewModel(
    val repository: SupportTicketManager,
    replyTicketId: String?,
    conversationKey: String? = null,
) : ViewModel() {

    val conversationKey: String? = conversationKey
    /**
     * A blank id is treated as absent, so the key path is used instead.
     */
    private var replyTicketId: String? = replyTicketId?.takeUnless { it.isBlank() }
    private val _state = MutableStateFlow(ConversationUi())
    val state: StateFlow<ConversationUi> = _state.asStateFlow()
    // Simple (non-StateFlow) transient events; see `events` below.
    private val _events = Channel<ConversationEvent>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()

    // Set once the unread replies of the ticket have been marked as read.
    private var markedRead = false
    var loadJob: Job? = null
        private set

    private val downloadedFiles = HashMap<String, File>()

    init {
        ensureLoadJob()
        viewModelScope.launch {
            ModelCollector(this@SupportConversationViewModel).run()
        }
    }

    fun applyDetail(detail: TicketDetail?) {
        _state.update { current ->
            val messages = if (detail == null) emptyList() else buildItems(detail)
            current.copy(
                detail = detail,
                items = messages,
            )
        }
    }

    fun clearDetail() {
        _state.update { current ->
            current.copy(
                sendError = null
            )
        }
    }

    fun ensureLoadJob() {
        // A running load is never restarted. Requests that arrive while one is active are dropped,
        // not queued.
        if (loadJob?.isActive != true) {
            loadJob = viewModelScope.launch {
                loadConversation(force = false)
            }
        }
    }

    internal suspend fun loadConversation(force: Boolean) {
        val chosenTicketId = replyTicketId ?: resolveTicketIdForKey()
        val key = conversationKey
        val loadResult = when {
            chosenTicketId != null -> repository.loadTicketDetail(chosenTicketId)
            key != null -> repository.loadTicketDetailByKey(key)
            else -> FailedResult(NotFound.INSTANCE)
        }
        when (loadResult) {
            is ApiSuccess -> {
                applyDetail(loadResult.value as TicketDetail)
                setState(SupportStatus.LOADED)
                val ticketId = replyTicketId
                // markedRead limits this to one call per view model. It runs in its own coroutine,
                // so the load finishes without waiting for it.
                if (ticketId != null && (loadResult.value as TicketDetail).unreadCount > 0 && !markedRead) {
                    markedRead = true
                    viewModelScope.launch { repository.markTicketRead(ticketId) }
                }
            }
            is FailedResult -> {
                AppLog.log("conversation: load failed (${loadResult.error::class.java.simpleName})")
                val notFound = loadResult.error is NotFound
                if (notFound && chosenTicketId == null && key != null) {
                    // Refresh the ticket list and retry once the key resolves to a ticket id.
                    repository.refreshTickets()
                    if (resolveTicketIdForKey() != null) {
                        // The resolved id now sets replyTicketId, so this retry loads by ticket id
                        // and cannot take the key branch again; at most one retry happens.
                        loadConversation(force)
                    } else {
                        _events.send(ConversationEvent.TicketNotFound)
                    }
                } else if (notFound) {
                    _events.send(ConversationEvent.TicketNotFound)
                } else if (_state.value.detail == null) {
                    setState(SupportStatus.FAILED)
                }
            }
        }
    }

    fun candidateKeys(): List<String> {
        val reply = replyTicketId?.let { "reply:$it" }
        // distinct drops the second entry when conversationKey already equals "reply:<id>".
        return listOfNotNull(conversationKey, reply).distinct()
    }

    // Resolve the ticket id for the current conversation key from the repository's
    // current ticket list and remember it as the reply ticket. Returns null if unknown.
    fun resolveTicketIdForKey(): String? {
        val key = conversationKey ?: return null
        // Only rows that carry a ticket id match, and the first match wins. As a side effect the
        // id becomes replyTicketId for later loads and markRead.
        val row = repository.tickets.value.firstOrNull { it.key == key && it.ticketId != null }
        val id = row?.ticketId
        if (id != null) {
            replyTicketId = id
            return id
        }
        return null
    }

    private fun buildItems(detail: TicketDetail): List<ConvItem> {
        val messages = detail.messages
        val items = ArrayList<ConvItem>()
        val answer = detail.answer?.trim() ?: ""
        if (answer.isNotEmpty()) {
            val answerTitle = detail.title?.trim()?.takeIf { it.isNotEmpty() }
            val answerBody = AnswerBody(answerTitle, answer)
            // The answer always comes first. It takes the earliest message time, or EPOCH when
            // there are no messages.
            val answeredAt = messages.minOfOrNull { it.createdAt } ?: Instant.EPOCH
            items.add(ConvItem("answer-${detail.id}", false, answerBody, false, answeredAt, false, null))
        }
        for (message in messages.sortedBy { it.createdAt }) {
            val fromTeam = message.author == MessageAuthor.TEAM
            val pending = message.isSending && !message.isFailed
            val attachments = message.attachments.sortedBy { it.position }
            // Attachments decide the media kind before the message's own kind.
            val kind = when {
                attachments.any { it.kind == MessageKind.VIDEO } -> MessageKind.VIDEO
                attachments.any { it.kind == MessageKind.IMAGE } -> MessageKind.IMAGE
                attachments.any { it.kind == MessageKind.VOICE } -> MessageKind.VOICE
                else -> message.kind
            }
            val body: MessageBody? = when {
                kind == MessageKind.TEXT || kind == MessageKind.UNKNOWN -> null
                // The count is at least 1, so a placeholder shows even before any attachment of
                // that kind exists.
                message.isSending || message.isFailed -> PendingMedia(
                    kind,
                    attachments.count { it.kind == kind }.coerceAtLeast(1),
                    attachments.firstOrNull { it.kind == kind }?.duration,
                )
                else -> when (kind) {
                    MessageKind.VIDEO -> {
                        val video = attachments.firstOrNull { it.kind == MessageKind.VIDEO }
                        when {
                            video == null -> UnavailableMedia(kind)
                            video.isExpired -> UnavailableMedia(MessageKind.VIDEO)
                            else -> VideoBody(video)
                        }
                    }
                    MessageKind.IMAGE -> {
                        val images = attachments.filter { it.kind == MessageKind.IMAGE }
                        // The gallery shows if any image is unexpired. Expired ones stay among the
                        // first three taken.
                        if (images.isNotEmpty() && images.any { !it.isExpired }) {
                            ImageGallery(images.take(3))
                        } else {
                            UnavailableMedia(MessageKind.IMAGE)
                        }
                    }
                    else -> {
                        val voice = attachments.firstOrNull { it.kind == MessageKind.VOICE }
                        when {
                            voice == null -> UnavailableMedia(MessageKind.VOICE)
                            voice.isExpired -> UnavailableMedia(MessageKind.VOICE)
                            else -> VoiceBody(voice)
                        }
                    }
                }
            }
            val caption = message.text?.takeUnless { it.isBlank() }
            val rows = if (body != null) {
                // The final argument is true only on the last row built for a message, so the
                // media row gets it only when there is no caption.
                mutableListOf(conversationItem(fromTeam, pending, message, message.id, body, caption == null)).also { list ->
                    if (caption != null) {
                        // The suffix keeps the caption row's id distinct from the media row's id.
                        list.add(conversationItem(fromTeam, pending, message, "${message.id}-caption", TextBody(caption), true))
                    }
                }
            } else if (caption != null) {
                listOf(conversationItem(fromTeam, pending, message, message.id, TextBody(caption), true))
            } else {
                // A message with no media body and blank text yields no rows.
                emptyList()
            }
            items.addAll(rows)
        }
        return items
    }

    private fun setState(status: SupportStatus) {
        _state.update { it.copy(status = status) }
    }


    /**
     * The reply footer's send: the text, the tray's photos or video and the voice draft go into the
     * outbox as a reply to this ticket (SendReplyJob), then the conversation reloads.
     */
    fun sendReply(text: String, tray: AttachmentTrayState, voice: VoiceDraft?) {
        val ticketId = replyTicketId ?: return
        _state.update { it.copy(sending = true, sendError = null) }
        viewModelScope.launch {
            val reply = ReplyDraft(
                text.trim().ifEmpty { null },
                voice?.let { VoiceAttachment(it.durationSeconds(), it.file) },
                tray.photos, tray.video, false,
            )
            val queued = SendReplyJob(repository, reply, ticketId, ticketId).invoke()
            _state.update { it.copy(sending = false, sendError = if (queued == null) SendError() else null) }
            // The footer empties once the outbox holds the reply (it keeps its own copies of the media).
            if (queued != null) _events.send(ReplyQueued(null, false))
            loadConversation(true)
        }
    }

    /** The state under the names that the footer's rating and SubmitRatingCoroutine use. */
    val uiState get() = _state
    val mutableState get() = _state
    val eventChannel get() = _events

    /** The footer's rating (csat) buttons: SubmitRatingCoroutine's submitRating. */
    suspend fun sendRating(rating: SupportRating) = submitRating(rating)

    /** The ticket as the backend answered a change to it (a rating), with the outbox's unsent messages. */
    suspend fun applyPage(page: Any?) {
        val ticketId = replyTicketId ?: return
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, TicketFetchLambda(ApiSuccess(page), repository, ticketId, null)
            as suspend CoroutineScope.() -> TicketDetail?)?.let(::applyDetail)
    }

    /** The outbox chains of this conversation: its replies' (the ticket id) and the ticket's own client id. */
    private fun chainKeys(): List<String> {
        val ticketId = replyTicketId ?: return listOfNotNull(conversationKey)
        val store = (repository.ticketStore.target as OutboxSyncManager).ticketStore
        return listOf(ticketId) + store._idMap.filterValues { it.serverTicketId == ticketId }.keys
    }

    /** The footer's retry: this conversation's messages that failed to send are queued again and sent, then it reloads. */
    fun retry() {
        viewModelScope.launch {
            val outbox = repository.ticketStore.target as OutboxSyncManager
            for (key in chainKeys()) {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.IO, RetryFailedJob(outbox, key, null) as suspend CoroutineScope.() -> Any?)
            }
            outbox.launchSend().join()
            loadConversation(true)
        }
    }

    /** The footer's upload cancel: what this conversation still has to send is dropped from the outbox, then it reloads. */
    fun cancelUpload() {
        viewModelScope.launch {
            chainKeys().forEach { CancelChainsJob(repository, it).invokeSuspend() }
            loadConversation(true)
        }
    }

    /** The "more" menu's delete: the ticket goes on the backend and off the list, then the screen is told. */
    fun deleteConversation() {
        val ticketId = replyTicketId ?: return
        viewModelScope.launch {
            val result = repository.callApi(false) { it.deleteTicket(ticketId) }
            if (result is ApiSuccess) repository.ticketsState.update { rows -> rows.filter { it.id != ticketId } }
            _events.send(if (result is ApiSuccess) ConversationEvent.Deleted else ConversationEvent.DeleteFailed)
        }
    }

    fun keyForFile(file: File): String? =
        downloadedFiles.entries.firstOrNull { it.value == file }?.key

    /** The ticket that is open, as the screen publishes it for the reply pushes. */
    val conversationId: String? get() = replyTicketId

    /** Builds the model for the ticket that the screen's arguments name, on the process's tickets repository. */
    class Factory(private val conversationId: String?, private val subject: String?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SupportConversationViewModel(SupportRepositoryLocator.getRepository() as SupportTicketManager, conversationId) as T
    }
}
