package app.jobs

import app.jobs.internal.CountState
import kotlin.jvm.internal.Ref

class ConnectionLambda(val counts: CountState) : suspend (Collector) -> Unit {
    override suspend fun invoke(collector: Collector) {
        // Emits START once, as soon as the count first becomes positive.
        val started = Ref.BooleanRef()
        // The flag is created per collection, so each collector gets its own START.
        counts.run(TaskRunner(started, 1, collector))
    }
}
