package app.vpn

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

suspend fun <T> awaitSource(source: CompletableDeferred<T>): T = source.await()

/** [awaitSource] as the block of EnginePrewarmer.warmAndAwait2's timeout: true once the warm service answers the bind. */
class AwaitSourceContinuation(private val source: CompletableDeferred<Unit>) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        awaitSource(source)
        return true
    }
}
