/*
 * Adapts a Boolean collector to a ProductState stream by forwarding only the connected field.
 */
package app.alwayson

import kotlinx.coroutines.flow.FlowCollector
import product.ProductState

class ConnectionStateCollector(
    private val upstream: FlowCollector<Boolean>,
) : FlowCollector<ProductState> {
    override suspend fun emit(value: ProductState) {
        upstream.emit(value.connected)
    }
}
