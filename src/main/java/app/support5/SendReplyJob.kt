/*
 * Builds the outbox items for a reply and stores them under ticketId after linking it to
 * ticketSubject. The result tells three cases apart: the queued items, an empty list when there is
 * nothing to send, and null when a step throws.
 */
package app.support5

import util.AppLog
import app.outbox.MessageTicket
import app.outbox.OutboxSyncManager
import app.outbox.ReplyWantedTicket
import app.servers.util.ServerHelper
import java.util.concurrent.CancellationException

/**
 * Queues a reply to an existing ticket (text plus optional voice memo, photos and video) in the
 * outbox.
 */
class SendReplyJob(
    private val repository: SupportTicketManager,
    private val reply: ReplyDraft,
    private val ticketId: String,
    private val ticketSubject: String,
) {
    suspend operator fun invoke(): Any? {
        return try {
            val isSignedIn = repository.preferences.isAuthorized()
            // Only an explicit true survives; false and null both become null.
            val replyWanted = reply.replyWanted.takeIf { it == true }
            val items = mutableListOf<Any>()
            ServerHelper.truncateText(reply.text)?.let {
                items.add(
                    MessageTicket(
                        ticketId, it, isSignedIn,
                        replyWanted))
            }
            // The parts get the flag only when no text message was added, so the two don't both
            // carry it.
            items.addAll(ServerHelper.buildMessageParts(
                ticketId, reply.voice, reply.photos as List<java.io.File>, isSignedIn,
                if (items.isEmpty()) replyWanted else null, reply.video))
            // A reply with no text or media but the flag set still queues one ReplyWantedTicket.
            if (items.isEmpty() && replyWanted == true) {
                items.add(ReplyWantedTicket(ticketId, isSignedIn))
            }
            // Returns before linking or storing, so an empty reply leaves the store untouched.
            if (items.isEmpty()) return emptyList<Any>()
            repository.ticketStore.let { store ->
                store.linkTicketIds(ticketId, ticketSubject)
                (store.target as OutboxSyncManager).storeAndFlush(items)
            }
            items
        } catch (thrown: Exception) {
            if (thrown is CancellationException) throw thrown
            // Logs only the exception type, never its message.
            AppLog.d("reply not queued (", thrown.javaClass.simpleName, ")", "msg")
            null
        }
    }
}
