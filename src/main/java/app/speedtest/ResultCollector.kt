/*
 * Runs one block transfer through the engine and records it: a thrown exception is returned as a
 * failed Result, and a successful block is appended to the shared results, added to the shared
 * byte total and stamped into lastTimestamp. The lists and counters are shared with the caller, so
 * several collectors can record into the same totals.
 */
package app.speedtest

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class ResultCollector(
    private val results: CopyOnWriteArrayList<BlockEntry>,
    private val totalBytes: AtomicLong,
    private val lastTimestamp: AtomicLong,
    private val engine: SpeedTestEngine,
    private val threads: Long,
    private val bytesRead: AtomicLong,
    private val bytesWritten: AtomicLong,
    private val stopped: AtomicBoolean,
    private val workers: CopyOnWriteArrayList<Any>
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): Result<Unit> {
        val outcome = runCatching {
            engine.transferBlock(threads.toInt(), bytesRead, bytesWritten, stopped, workers)
        }
        val error = outcome.exceptionOrNull()
        // Nothing is recorded when the transfer throws, so the totals only ever reflect blocks
        // that finished.
        if (error != null) return Result.failure(error)
        val result = outcome.getOrNull()
        // Only successful blocks count towards the totals.
        if (result != null && result.success) {
            results.add(result)
            totalBytes.addAndGet(result.bytes)
            // Overwritten rather than compared, so the value is the elapsed time of whichever
            // successful block was recorded most recently.
            lastTimestamp.set(result.elapsedNs)
        }
        return Result.success(Unit)
    }
}
