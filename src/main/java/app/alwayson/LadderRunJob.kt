/*
 * Runs the ladder once, turning any thrown error into LadderError, then records the finish time,
 * logs the outcome and hands it to the listeners waiting for it.
 */
package app.alwayson

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class LadderRunJob(private val context: Context, private val trigger: String) {
    suspend fun run(scope: CoroutineScope) {
        val result = try {
            AlwaysOnController.runLadder(context, trigger)
        } catch (t: Throwable) {
            LadderOutcome.LadderError(t.message)
        }
        AlwaysOnController.lastRunAt = android.os.SystemClock.elapsedRealtime()
        AlwaysOnController.logEvent("always_on_result trigger=$trigger result=$result")
        // The snapshot is taken and the list cleared under lock, but listeners are called outside
        // it. A listener that throws does not stop the others.
        synchronized(AlwaysOnController.lock) {
            val toNotify = AlwaysOnController.listeners.toList()
            AlwaysOnController.listeners.clear()
            toNotify
        }.forEach { listener -> runCatching { listener(result) } }
    }
}
