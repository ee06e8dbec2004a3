package app.network

import app.support2.AppUtils
import kotlinx.coroutines.channels.ProducerScope

// Sends the "not met" state once the controller's timeout has passed without a callback.
suspend fun delayedEmitCoroutine(
    coroutineContext: NetworkRequestController, registry: ProducerScope<Any?>,
): Any? {
    AppUtils.delay(coroutineContext.delayMillis)
    // trySend never suspends, so a closed or full channel drops this state instead of blocking.
    registry.trySend(BootstrapLog(7))
    return Unit
}
