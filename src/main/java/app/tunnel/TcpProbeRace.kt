/*
 * Probes every endpoint's TCP handshake in parallel on the IO dispatcher and reports true as soon
 * as any one succeeds.
 */
package app.tunnel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

class TcpProbeRace(
    private val endpoints: List<Pair<String, Int>>
) {
    suspend fun race(): Boolean = coroutineScope {
        val jobs = endpoints.map { (host, port) ->
            async(Dispatchers.IO) { TcpProbe(host, port).probe() }
        }
        val pending = jobs.toMutableList()
        var success = false
        // False results are dropped and the race keeps waiting; it returns false only when every
        // probe fails, or at once for an empty endpoint list.
        while (pending.isNotEmpty()) {
            val (completed, result) = select<Pair<Deferred<Boolean>, Boolean>> {
                pending.forEach { job ->
                    job.onAwait { result -> job to result }
                }
            }
            pending.remove(completed)
            if (result) {
                success = true
                break
            }
        }
        // Cancels the slower handshakes so coroutineScope can return without waiting for them.
        jobs.forEach { it.cancel() }
        success
    }
}
