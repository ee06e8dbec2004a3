/*
 * Turns a NewTicketDraft into outbox items and hands them to the OutboxSyncManager behind the
 * ticket store. The request is serialized to JSON inside a queued CreateTicket and followed by the
 * media parts, all keyed by clientId. The contact email is saved only after storing succeeds, and
 * the call returns the stored list, or null when any step throws.
 */
package app.support5

import util.AppLog
import app.outbox.CreateTicket
import app.outbox.ItemStatus
import app.outbox.OutboxSyncManager
import app.servers.util.ServerHelper
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest
import de.blinkt.openvpn.feature.support.api.dto.SupportJson
import java.util.concurrent.CancellationException

/**
 * Queues a new support ticket in the outbox: the create request plus its voice memo, photo and
 * video parts.
 */
class CreateTicketJob(
    private val repository: SupportTicketManager,
    private val draft: NewTicketDraft,
    private val clientId: String,
) {
    suspend operator fun invoke(): List<Any>? {
        return try {
            val isSignedIn = repository.preferences.isAuthorized()
            val contactEmail = ServerHelper.normalizeHost(draft.contactEmail)
            // Optional answers are trimmed and a blank result becomes null, so "  " is sent as
            // null rather than as an empty string.
            val ticketData = CreateTicketRequest(
                clientTicketId = clientId,
                source = draft.source,
                questionText = draft.questionText?.trim()?.takeIf { it.isNotEmpty() },
                answerKey = draft.answerKey?.trim()?.takeIf { it.isNotEmpty() },
                answerText = draft.answerText?.trim()?.takeIf { it.isNotEmpty() },
                null,
                text = ServerHelper.truncateText(draft.text),
                contactEmail = contactEmail?.takeIf { it.isNotEmpty() },
                context = repository.preferences.buildSupportContext(draft))

            val items = mutableListOf<Any>(
                CreateTicket(
                    0, 0L, 0L, ItemStatus.QUEUED,
                    clientId,
                    SupportJson.INSTANCE.gson.toJson(ticketData),
                    isSignedIn))
            // These parts use the same clientId as the create item and get null where SendReplyJob
            // passes its reply flag.
            items.addAll(ServerHelper.buildMessageParts(
                clientId, draft.voice, draft.photos as List<java.io.File>, isSignedIn, null, draft.video))

            (repository.ticketStore.target as OutboxSyncManager).storeAndFlush(items)
            // Runs only when the draft had an email; if normalization gave null, an empty string
            // is saved.
            if (draft.contactEmail != null) repository.saveContactEmail(contactEmail ?: "")
            items
        } catch (thrown: Exception) {
            // Rethrowing lets cancellation stop the caller instead of turning into a null result.
            if (thrown is CancellationException) throw thrown
            // Logs only the exception type, never its message.
            AppLog.d("new ticket not queued (", thrown.javaClass.simpleName, ")", "msg")
            null
        }
    }
}
