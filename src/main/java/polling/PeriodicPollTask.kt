package polling

import android.os.Handler
import app.jobs.f1_2
import th.ProductRegistry
import deferred.HandlerCollector

/**
 * Collects the flow of [ProductRegistry.default] into [hwm] through a [HandlerCollector].
 */
class PeriodicPollTask(private val hwm: Handler) {
    suspend fun run() {
        // Same pipeline as DeferredPostTask, but the collector gets 2 instead of 0 or 1.
        f1_2.e(ProductRegistry.default) { f -> f as? FullShared.Network }
            .collect(HandlerCollector(hwm, 2))
    }
}
