package outbox

import android.content.Context
import app.outbox.OutboxSyncManager

/**
 * What the support outbox's worker (SupportOutboxWorker) runs: [task] is one pass over the outbox,
 * set by the support start-up (SupportStartup, [install]); [runner] hands out the sender that
 * turns the pass's result into the worker's outcome.
 */
object OutboxConfig {
    @JvmField
    @Volatile
    var task: (suspend () -> DrainResult)? = null

    @JvmField
    var runner = OutboxRunner()

    /** The pass of the process's outbox: a drain of what it holds. */
    @JvmStatic
    fun install(context: Context) {
        val app = context.applicationContext
        task = { OutboxSyncManager.getInstance(app).drain() }
    }
}

/** Hands out the outbox worker's parts for a context. */
class OutboxRunner {
    fun components(context: Context) = OutboxComponents()
}

class OutboxComponents {
    val sender = PassSender()
}

/** A pass that left items to send asks the worker to run again later (its back-off). */
class PassSender {
    fun send(result: DrainResult): SendOutcome =
        if (result == DrainResult.COMPLETED) SendOutcome.Success else SendOutcome.Retry
}

/** The outbox worker's outcome of one pass. */
enum class SendOutcome { Success, Retry }
