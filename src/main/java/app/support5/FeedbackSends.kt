package app.support5

import android.net.ConnectivityManager
import app.outbox.OutboxSyncManager
import feedback.PartialTicketRequest
import feedback.SendError
import feedback.SendOutcomeKind
import feedback.SendResult
import feedback.TicketCreated
import feedback.TicketRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The support repository's sends for [feedback.FeedbackSender]: a ticket or its added content goes
 * into the outbox under the sender's client id, the outbox is drained, and the send waits at most
 * the given time for the backend's ticket id. What is not sent by then stays queued (TIMEOUT, or
 * OFFLINE without a network) and goes with the next drain.
 */
internal class FeedbackSends(private val repository: SupportTicketManager) {

    private val outbox get() = repository.ticketStore.target as OutboxSyncManager

    private fun serverTicketId(clientTicketId: String): String? =
        outbox.ticketStore._idMap[clientTicketId]?.serverTicketId

    suspend fun send(request: TicketRequest, timeoutMs: Long): SendResult {
        val draft = NewTicketDraft(
            request.clientTicketId, request.source, request.origin, request.text, request.voice,
            request.photos, request.video, request.contactEmail, request.questionText, null, null,
            request.lastError, request.serverId, request.serverName, 0)
        CreateTicketJob(repository, draft, request.clientTicketId).invoke() ?: return SendError("not_queued")
        return awaitSent(request.clientTicketId, timeoutMs)
    }

    suspend fun send(clientTicketId: String, request: PartialTicketRequest, timeoutMs: Long): SendResult {
        // The added content goes to the backend's ticket, so it waits until the ticket has its id.
        val serverTicketId = serverTicketId(clientTicketId) ?: return SendError("ticket_pending")
        val reply = ReplyDraft(request.text, request.voice, request.photos, request.video, request.replyWanted)
        SendReplyJob(repository, reply, clientTicketId, serverTicketId).invoke() ?: return SendError("not_queued")
        outbox.launchSend()
        return TicketCreated(serverTicketId)
    }

    // Waits off the main thread, on the real clock. Without a network the ticket waits in the
    // outbox for the drain that the network's return starts (OFFLINE).
    private suspend fun awaitSent(clientTicketId: String, timeoutMs: Long): SendResult = withContext(Dispatchers.IO) {
        val connectivity = outbox.appContext.getSystemService(ConnectivityManager::class.java)
        if (connectivity?.activeNetwork == null) return@withContext SendOutcomeKind.OFFLINE
        outbox.launchSend()
        val serverTicketId = withTimeoutOrNull(timeoutMs) {
            var id = serverTicketId(clientTicketId)
            while (id == null) {
                delay(50L)
                id = serverTicketId(clientTicketId)
            }
            id
        }
        if (serverTicketId != null) TicketCreated(serverTicketId) else SendOutcomeKind.TIMEOUT
    }
}
