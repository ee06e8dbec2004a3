package app.network

import kotlinx.coroutines.flow.FlowCollector

// Emits the first state that differs from the satisfied one, or the satisfied state itself.
suspend fun firstMatchCoroutine(
    coroutineContext: FlowCollector<LoadHistoryJob>,
    array: Array<LoadHistoryJob?>,
): Any? {
    // An empty array, or one where every entry is satisfied, yields SATISFIED.
    var match: LoadHistoryJob = AttachState.SATISFIED
    val firstOrNull = array.firstOrNull { it != AttachState.SATISFIED }
    if (firstOrNull != null) {
        match = firstOrNull
    }
    coroutineContext.emit(match)
    return Unit
}
