package deferred

import android.os.Handler
import app.jobs.f1_2
import th.ProductRegistry

/**
 * Collects the flow of [ProductRegistry.default] into [hwm] through a [HandlerCollector].
 */
class DeferredPostTask(private val hwm: Handler) {
    suspend fun run() {
        // Only values that are FullShared.Network pass the mapper; collect suspends until the flow
        // ends or the caller is cancelled.
        f1_2.e(ProductRegistry.default) { f -> f as? FullShared.Network }
            .collect(HandlerCollector(hwm, 0))
    }
}
