package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import vpn.state.ConnectionSnapshot

/**
 * A connection state flow seen through one of its fields; kind 1, as the tree's CombinedFlow
 * kind 1 (FlowBooleanMapper) reads the same snapshots: whether the kill switch holds the traffic;
 * kind 2: the connection's status (the variant-A home's resume collector).
 */
class MappedStateFlow(private val kind: Int, private val source: StateFlow<ConnectionSnapshot>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect {
            collector.emit(
                when (kind) {
                    1 -> it.killSwitchEngaged
                    2 -> it.state
                    else -> it
                }
            )
        }
    }
}
