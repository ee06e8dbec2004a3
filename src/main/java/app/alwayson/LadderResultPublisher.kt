package app.alwayson

import android.content.Context
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope

/** Runs the ladder, stamps lastUpdateMs and fans the result out to callbacks. */
class LadderResultPublisher(
    private val context: Context,
    private val trigger: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A throwing ladder still produces a LadderCrashed value, so lastUpdateMs is stamped and
        // the callbacks are delivered anyway.
        val value = runCatching { AlwaysOnManager.runLadder(context, trigger) }
            .getOrElse { LadderCrashed(it.message) }
        AlwaysOnManager.lastUpdateMs = SystemClock.elapsedRealtime()
        AlwaysOnManager.logMessage("ladder finished ($trigger) → $value")
        // результат каждой попытки — в Crashlytics.
        AlwaysOnManager.logEvent("always_on_result trigger=$trigger result=$value")
        // fan-out ко всем подписчикам, по одному, чтоб падение одного не глушило остальных.
        val toDeliver: List<(ProbeResult) -> Unit>
        // The list is swapped out under the lock so callbacks run outside it. A callback added
        // after this point stays queued.
        synchronized(AlwaysOnManager.lock) {
            toDeliver = AlwaysOnManager.pendingCallbacks.toList()
            AlwaysOnManager.pendingCallbacks.clear()
        }
        for (cb in toDeliver) runCatching { cb(value) }
    }
}
