/*
 * Maps connection state to a distinct Boolean stream and feeds it to BlackholeStartJob, which
 * notifies repeatedly while connected.
 */
package app.alwayson

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import product.ProductRegistry

class BlackholeWatchJob(private val context: Context) {
    suspend fun run(scope: CoroutineScope) {
        ProductRegistry.state
            .map { it.connected }
            .distinctUntilChanged()
            .collectLatest(BlackholeStartJob(scope, context)::emit)
    }
}
