package app.support2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import outbox.ChainOutcome
import app.outbox.CreateTicket
import outbox.DrainResult
import app.outbox.ItemStatus
import app.outbox.MediaTicket
import app.outbox.MessageTicket
import app.outbox.Ticket as OutboxItem
import app.outbox.OutboxStore
import app.outbox.Rejected
import app.outbox.ReplyWantedTicket
import app.outbox.Failed as RetryLater
import app.outbox.UploadOutcome as SendResult
import app.outbox.Sent
import app.outbox.IdMapEntry as ServerTicket
import app.outbox.Skipped as TicketNotFound
import app.support5.SupportRepository2

/**
 * Holds two values whose meaning depends on the constructor used; each group of
 * methods below works on one such pairing.
 */
class ChainProcessor {
    @JvmField val primary: Any?
    var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    constructor(store: OutboxStore) {
        primary = store
        secondary = Mutex()
    }

    /** Drops every item of the chain. */
    fun discardChain(clientTicketId: String) {
        (primary as OutboxStore).removeAllForTicket(clientTicketId, false)
    }

    /** Cancels the chain's sending (a conversation's upload cancel): its items are dropped. */
    fun cancel(clientTicketId: String) = discardChain(clientTicketId)

    /** Drops every item of a chain whose ticket no longer exists on the server. */
    fun dropMissingTicketChain(clientTicketId: String) {
        (primary as OutboxStore).removeAllForTicket(
            clientTicketId,
            true
        )
    }

    fun markFailedPermanently(item: OutboxItem, reason: String) {
        val store = primary as OutboxStore
        val current = store.findById(item.id)
        if (current != null) {
            // The stored attempt count is kept; nothing happens if the item is already gone.
            store.replace(current.withStateAndAttempts(ItemStatus.FAILED_PERMANENT, current.attempts))
        }
        // A logging failure is swallowed so it cannot undo the status update above.
        runCatching {
            FirebaseCrashlytics.getInstance()
                .log("[Support] outbox item permanently failed: " + item.javaClass.simpleName + " " + reason)
        }
    }

    /**
     * Sends the queued items of one ticket chain: the ticket creation first, then the
     * remaining items against the server ticket id.
     */
    suspend fun processChain(clientTicketId: String, sender: SupportRepository2, handled: HashSet<String>): ChainOutcome {
        val store = primary as OutboxStore
        val chain = store.snapshot().filter { it.clientTicketId == clientTicketId }
        val create = chain.firstOrNull { it is CreateTicket } as CreateTicket?
        if (create != null) {
            // Every item of the chain is marked handled up front, so a chain that stops early is
            // not picked again in this drain.
            handled.addAll(chain.map { it.id })
            if (create.state == ItemStatus.FAILED_PERMANENT) {
                return ChainOutcome.CONTINUE
            }
            when (val result = send(create, sender, null)) {
                is Sent -> {
                    // The server id is stored before the create item is removed, so the lookup
                    // below finds it on this same call.
                    store.recordServerTicket(clientTicketId, result.remoteId)
                    store.remove(create.id)
                }
                is RetryLater -> return ChainOutcome.STOP_PASS
                is Rejected -> {
                    markFailedPermanently(create, result.reason)
                    return ChainOutcome.CONTINUE
                }
                TicketNotFound -> {
                    dropMissingTicketChain(clientTicketId)
                    return ChainOutcome.CONTINUE
                }
                null -> return ChainOutcome.CONTINUE
            }
        }

        var serverTicketId: String? = null
        synchronized(store.lock) {
            store.load()
            val entry = store._idMap[clientTicketId]
            if (entry != null) {
                val now = (store.clock.invoke() as Number).toLong()
                // The entry is rewritten with the current clock value alongside the same server
                // id, under the store lock.
                store._idMap[clientTicketId] = ServerTicket(entry.serverTicketId, now)
                store.save()
                serverTicketId = entry.serverTicketId
            }
        }
        if (serverTicketId == null) {
            // No server id is known for this chain: drop it as an orphan.
            store.removeAllForTicket(clientTicketId, false)
            handled.addAll(chain.map { it.id })
            return ChainOutcome.CONTINUE
        }

        for (item in chain) {
            if (item is CreateTicket) {
                continue
            }
            handled.add(item.id)
            // Items already SENDING or FAILED_PERMANENT are counted as handled but not sent.
            if (item.state != ItemStatus.QUEUED) {
                continue
            }
            when (val result = send(item, sender, serverTicketId)) {
                is Sent -> store.remove(item.id)
                is RetryLater -> return ChainOutcome.STOP_PASS
                is Rejected -> markFailedPermanently(item, result.reason)
                TicketNotFound -> {
                    dropMissingTicketChain(clientTicketId)
                    return ChainOutcome.CONTINUE
                }
                null -> {}
            }
        }
        return ChainOutcome.CONTINUE
    }

    /** Works through the queued chains until none are left or a send asks to retry later. */
    suspend fun drain(sender: SupportRepository2): DrainResult {
        (secondary as Mutex).withLock {
            val store = primary as OutboxStore
            store.pruneIdMap()
            val handled = HashSet<String>()
            // Each pass re-reads the queue but skips ids already in handled, so an item that stays
            // QUEUED (e.g. requeued after a null result) is not retried in the same drain and the
            // loop ends.
            pass@ while (true) {
                val chainIds = store.snapshot()
                    .filter { it.state == ItemStatus.QUEUED && !handled.contains(it.id) }
                    .map { it.clientTicketId }
                    .distinct()
                if (chainIds.isEmpty()) {
                    // Items left over but not queued here, such as ones skipped this drain, still
                    // report RETRY_LATER.
                    return if (store.hasRetryableItems()) DrainResult.RETRY_LATER else DrainResult.COMPLETED
                }
                for (clientTicketId in chainIds) {
                    if (processChain(clientTicketId, sender, handled) == ChainOutcome.STOP_PASS) {
                        // One RetryLater stops the whole drain, not just the chain, and falls
                        // through to RETRY_LATER.
                        break@pass
                    }
                }
            }
        }
        return DrainResult.RETRY_LATER
    }

    /**
     * Sends one queued item. Items that end without a result or with "retry later" are
     * put back into the queue with their attempt count.
     */
    suspend fun send(item: OutboxItem, sender: SupportRepository2, serverTicketId: String?): SendResult? {
        val store = primary as OutboxStore
        // Only an item that is still stored and queued is sent; anything else, including one
        // already marked SENDING by another path, yields null without side effects.
        val current = store.findById(item.id)
        if (current == null || current.state != ItemStatus.QUEUED) {
            return null
        }
        // The attempt count is raised before the request and kept even when the item is requeued,
        // so it counts tries, not successes.
        val attempts = current.attempts + 1
        store.replace(current.withStateAndAttempts(ItemStatus.SENDING, attempts))
        var result: SendResult? = null
        try {
            // A thrown exception becomes RetryLater, so a failing request never escapes and never
            // marks the item as failed permanently.
            result = try {
                when (current) {
                    is CreateTicket -> sender.createTicket(current)
                    is MessageTicket -> sender.sendFollowUp(serverTicketId!!, current)
                    is MediaTicket -> sender.uploadMedia(serverTicketId!!, current)
                    is ReplyWantedTicket -> sender.sendMessage(serverTicketId!!, current)
                    else -> null
                }
            } catch (ex: CancellationException) {
                // Rethrown so coroutine cancellation still propagates; the finally block then
                // requeues the item, since the result is still null.
                throw ex
            } catch (ex: Exception) {
                // A send that throws is treated as "retry later".
                RetryLater(ex.javaClass.simpleName)
            }
            if (store.findById(item.id) == null) {
                // The item was discarded while sending; its result is ignored.
                return null
            }
            return result
        } finally {
            // Requeue covers null (cancelled or discarded) and RetryLater; Sent and Rejected leave
            // the status to the caller. If the item was removed meanwhile, find returns null and
            // nothing is written back.
            if (result == null || result is RetryLater) {
                val latest = store.findById(item.id)
                if (latest != null) {
                    store.replace(latest.withStateAndAttempts(ItemStatus.QUEUED, attempts))
                }
            }
        }
    }

}
