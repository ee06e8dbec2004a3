/*
 * Runs one TcpProbe per target as a child of the given scope and waits on them with select until
 * one reports success or all have finished.
 */
package pelnevik

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select

/**
 * Probes all targets in parallel and returns `true` as soon as one is reachable;
 * all probes are cancelled afterwards.
 */
class ParallelProbeRunner(
    private val targets: List<Pair<String, Int>>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
        val deferred = targets.map { (host, port) ->
            coroutineScope.async(Dispatchers.IO, block = TcpProbe(host, port))
        }
        val remaining = deferred.toMutableList()
        var reachable = false
        while (remaining.isNotEmpty()) {
            // select returns whichever pending probe completes first. For targets A, B and C,
            // where B fails and then A succeeds, B is removed and the loop breaks on A, leaving C
            // to be cancelled.
            val (finished, success) = select<Pair<Deferred<Boolean>, Boolean>> {
                remaining.forEach { deferredProbe ->
                    deferredProbe.onAwait { deferredProbe to it }
                }
            }
            remaining.remove(finished)
            if (success) {
                reachable = true
                break
            }
        }
        deferred.forEach { it.cancel() }
        return reachable
    }
}
