/*
 * Backs a producer that reports a network request's state: it arms a timeout send, registers a
 * tracked callback with the controller's connectivity manager, and then suspends until the channel
 * closes.
 */
package app.network

import app.work.WorkConstraints
import de.blinkt.openvpn.fragments.DeferredAction
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

suspend fun networkCallbackCoroutine(
    channelRegistry: ProducerScope<Any?>, factory: WorkConstraints,
    coroutineContext: NetworkRequestController,
): Any? {
    val network = factory.networkRequest()
    // Without a request the channel closes at once, so nothing is registered or timed.
    if (network == null) {
        channelRegistry.close(null)
        return Unit
    }
    val timeoutJob = channelRegistry.launch {
        delayedEmitCoroutine(coroutineContext, channelRegistry)
    }
    val networkCallback = TrackedNetworkCallback(timeoutJob, channelRegistry)
    val connectivityManager = coroutineContext.connectivityManager
    connectivityManager.registerNetworkCallback(network, networkCallback)
    val unregister = DeferredAction(coroutineContext, 2, networkCallback)
    channelRegistry.awaitClose(unregister)
    return Unit
}
