/*
 * Turns a reply draft into outbox tickets for one key, stores and flushes them, and returns them.
 * It returns an empty list when the draft yields nothing, or null after logging if building or
 * storing throws.
 */
package app.support5

import app.logging.DiagnosticLog
import app.outbox.MessageTicket
import app.outbox.OutboxSyncManager
import app.outbox.ReplyWantedTicket
import app.outbox.Ticket
import java.util.concurrent.CancellationException

class QueueFeedbackExtras(private val owner: SupportTicketManager, private val request: ReplyDraft,
    private val key: String) {
    suspend fun invokeSuspend(): List<Ticket>? {
        try {
            val baseIndex = owner.preferences.isEnabled()
            // Only true survives; false and null both become null.
            val wantReply = request.replyWanted?.takeIf { it }
            val tickets = mutableListOf<Ticket>()
            SupportTicketManager.serverMessage(request.text)?.let { tickets.add(MessageTicket(key, it, baseIndex, wantReply)) }
            // The reply flag reaches the parts only when no text ticket already took it.
            tickets.addAll(SupportTicketManager.buildMessageParts(key, request.voice, request.photos, baseIndex, wantReply.takeIf { tickets.isEmpty() }, request.video))

            if (tickets.isEmpty()) {
                // An empty draft that wants a reply still queues a ReplyWantedTicket.
                if (wantReply == true) tickets.add(ReplyWantedTicket(key, baseIndex))
                else return emptyList()
            }
            (owner.ticketStore.target as OutboxSyncManager).storeAndFlush(tickets)
            return tickets
        } catch (t: CancellationException) {
            throw t
        } catch (t: Exception) {
            DiagnosticLog.log("feedback extras not queued (", t.javaClass.simpleName, ")", "msg")
            return null
        }
    }

}
