/*
 * Runs the parallel probes in a child scope that returns only once every probe has finished.
 */
package pelnevik

import kotlinx.coroutines.coroutineScope

class ProbeAllTask(
    private val targets: List<Pair<String, Int>>,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        return coroutineScope(ParallelProbeRunner(targets))
    }
}
