/*
 * Runs one of three collection strategies chosen by kind, reading samples and param through
 * unchecked casts: retrying a failing source, combining several tasks through a five-argument
 * transform, or picking one key from each emitted map.
 */
package app.jobs

import app.jobs.internal.Combiner
import java.io.Serializable

class SuspendTask2(val samples: Any?, val param: Serializable?, val kind: Int) : SuspendTask {
    override suspend fun run(srcCollector: Collector) {
        when (kind) {
            0 -> {
                // Re-collects the source while the predicate accepts the failure and its attempt number.
                var attempt = 0L
                // Example: a predicate that accepts attempts 0 and 1 allows three collections, and
                // the third failure, at attempt 2, is rethrown. A null result from catchErrors
                // ends the loop.
                while (true) {
                    val cause = Sink.catchErrors(samples as DelaySource, srcCollector) ?: return
                    val predicate = param as suspend Collector.(Throwable, Long) -> Boolean
                    if (!srcCollector.predicate(cause, attempt)) {
                        throw cause
                    }
                    attempt += 1L
                }
            }
            1 -> {
                val flows = samples as Array<SuspendTask>
                val transform = ForwardLambda(param as suspend (List<*>, Any?, Any?, Boolean, Boolean) -> Any?)
                Combiner.combine(srcCollector, NullArrayFactory, transform, flows)
            }
            else -> (samples as ConnectionHolderSink).run(TaskRunner(srcCollector, 4, param as String))
        }
    }
}
