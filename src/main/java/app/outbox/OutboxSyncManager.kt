package app.outbox

import android.content.Context
import app.support2.ChainProcessor
import app.support5.SupportRepository2
import app.support5.SupportRepositoryLocator
import app.support5.SupportTicketManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.work.WorkManager
import de.blinkt.openvpn.feature.support.outbox.SupportOutboxWorker
import outbox.DrainResult

/**
 * The support outbox of the process: what is written while offline waits in [ticketStore]
 * (outbox.json under the no-backup "support" directory) until it can be sent. [queueFile] is the
 * same store under the name its older callers use.
 */
class OutboxSyncManager(@JvmField val appContext: Context, dir: File) {

    @JvmField val ticketStore = OutboxStore(dir)
    @JvmField val queueFile = ticketStore
    @JvmField val lock = Any()

    /** Sends the queued items chain by chain (its drain); the retry and remove jobs work on it too. */
    @JvmField val uploader = ChainProcessor(ticketStore)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts a drain of the outbox in the background, sent through the support API of the tickets
     * repository; what can't be sent now stays queued for the next drain.
     */
    fun launchSend(): Job = scope.launch { drain() }

    /** One drain of the outbox through the support API of the tickets repository. */
    suspend fun drain(): DrainResult {
        val api = (SupportRepositoryLocator.getRepository() as SupportTicketManager).sessionStore.value
        return uploader.drain(SupportRepository2(api))
    }

    /**
     * Appends [items] in their order: the media files are copied into the store first, then all
     * items get one clock reading and consecutive sequence numbers, and one save covers the batch.
     * A copy that fails deletes the copies made so far and throws, leaving the outbox unchanged.
     * Then the outbox's worker is enqueued to send the batch.
     */
    suspend fun storeAndFlush(items: List<*>?) = withContext(Dispatchers.IO) {
        val batch = items.orEmpty().filterIsInstance<Ticket>()
        if (batch.isEmpty()) return@withContext
        val store = ticketStore
        synchronized(store.lock) {
            store.load()
            val copied = ArrayList<File>()
            val stored = try {
                batch.map { store.copyMediaFiles(it, copied) }
            } catch (e: IOException) {
                copied.forEach { it.delete() }
                throw e
            }
            val now = (store.clock.invoke() as Number).toLong()
            for (item in stored) store._items.add(item.withCreatedAtAndSeq(store.nextSeq++, now))
            store.save()
        }
        // The flush: the outbox's worker sends it once a network is there (WorkManager's
        // constraint); without a WorkManager the network's return still sends it (SupportStartup).
        runCatching { SupportOutboxWorker.enqueueSupportOutbox(WorkManager.getInstance(appContext)) }
    }

    /** Hands out the one [OutboxSyncManager] of the process. */
    class Scheduler {
        fun get(context: Context): OutboxSyncManager = instanceFor(context)

        companion object {
            @JvmStatic
            fun instanceFor(context: Context): OutboxSyncManager =
                instance ?: synchronized(OutboxSyncManager::class.java) {
                    instance ?: context.applicationContext.let { app ->
                        // The no-backup files directory keeps the outbox out of automatic backups.
                        OutboxSyncManager(app, File(app.noBackupFilesDir, "support")).also { instance = it }
                    }
                }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: OutboxSyncManager? = null

        @JvmField
        val scheduler = Scheduler()

        @JvmStatic
        fun getInstance(context: Context): OutboxSyncManager = Scheduler.instanceFor(context)
    }
}
