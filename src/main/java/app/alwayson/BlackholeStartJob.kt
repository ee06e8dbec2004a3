/*
 * Repeats a notification every 15 seconds for as long as the emitted value is true, relying on
 * cancellation by the collector to stop.
 */
package app.alwayson

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class BlackholeStartJob(
    private val scope: CoroutineScope,
    private val context: Context,
) : FlowCollector<Boolean> {
    private var enabled = false
    /**
     * The loop never exits by itself after a true value. collectLatest cancels it when the next
     * distinct value arrives.
     */
    override suspend fun emit(value: Boolean) {
        enabled = value
        while (enabled) {
            delay(15_000)
            runCatching { Notifier.notify(context, "blackhole") }
        }
    }
}
