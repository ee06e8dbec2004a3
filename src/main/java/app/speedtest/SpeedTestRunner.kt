/*
 * Measures download speed by starting one to four IO coroutines that keep fetching chunks into a
 * shared byte counter, while the calling coroutine polls every 250 ms. Each poll feeds a
 * ThroughputMeter and reports progress. Polling stops on a time limit (elapsed milliseconds
 * against sizeLimit), on a byte cap, or when recent samples are steady. The stop flag, byte total,
 * transfer start time, open calls and SpeedTestEngine.chunkSize are all shared between the workers
 * and the poller. After polling, open calls are cancelled, the workers are awaited, and the result
 * comes from the meter's average or, failing that, from the engine's byte-based calculation.
 */
package app.speedtest

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import okhttp3.Call
import app.support3.standardDeviation
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

class SpeedTestRunner(
    private val threads: Int,
    private val sizeLimit: Long,
    private val byteCap: Long,
    private val engine: SpeedTestEngine,
    private val progressCallback: suspend (Throughput) -> Unit
) {
    suspend fun run(scope: CoroutineScope): Double {
        // Clamped so that, for example, threads = 0 gives one stream and threads = 8 gives four.
        val streams = threads.coerceIn(1, 4)
        var start = System.nanoTime()
        val totalBytes = AtomicLong(0)
        // Zero means no transfer start has been recorded yet, and the poller skips sampling until
        // it becomes nonzero.
        val transferStart = AtomicLong(0)
        val stop = AtomicBoolean(false)
        // Kept so that the finally block can cancel requests still in flight.
        val calls = CopyOnWriteArrayList<Call>()

        val workers = (0 until streams).map {
            scope.async(Dispatchers.IO) {
                var outcome: Result<Unit> = Result.success(Unit)
                while (!stop.get() && isActive) {
                    val chunk = SpeedTestEngine.chunkSize.get()
                    val attempt = runCatching {
                        engine.downloadChunk(chunk, totalBytes, transferStart, stop, calls)
                    }
                    // A chunk that succeeds loops straight into the next request.
                    val t = attempt.exceptionOrNull() ?: continue
                    // Throttled or refused by the server: retry with smaller requests
                    // until the floor is reached, then reset the size and end this stream.
                    if (t !is HttpStatusException || (t.statusCode != 429 && t.statusCode != 403)) {
                        outcome = attempt
                        break
                    }
                    // At the 1,000,000-byte floor, the shared size is reset to 8,000,000 and the
                    // stream ends with the throttling error.
                    if (chunk <= 1_000_000L) {
                        SpeedTestEngine.chunkSize.set(8_000_000L)
                        outcome = attempt
                        break
                    }
                    // compareAndSet keeps two streams that hit the same size from halving it
                    // twice. Starting at 8,000,000, the size steps down to 4,000,000, then
                    // 2,000,000, then 1,000,000.
                    SpeedTestEngine.chunkSize.compareAndSet(chunk, maxOf(chunk / 2, 1_000_000L))
                }
                outcome
            }
        }

        val sampler = ThroughputMeter()
        var stopReason = "deadline"
        try {
            // The loop also ends once every worker has finished on its own.
            while (scope.isActive && !stop.get() && workers.any { it.isActive }) {
                delay(250L)
                val startedAt = transferStart.get()
                if (startedAt == 0L) continue
                val now = System.nanoTime()
                val bytesNow = totalBytes.get()
                val stageSpeed = sampler.addSample(now, bytesNow, startedAt)
                val elapsedMs = (now - startedAt) / 1_000_000L
                // For example, 5,000 ms elapsed with a sizeLimit of 10,000 gives 50. The value is
                // capped at 99 so that only the final callback reports 100.
                val downloadPct = (100 * elapsedMs / sizeLimit).toInt()
                progressCallback(Throughput(stageSpeed, downloadPct.coerceIn(0, 99), Phase.DOWNLOAD))
                // The time limit is checked first, then the byte cap; the steadiness test runs
                // only after half the limit.
                if (elapsedMs >= sizeLimit) {
                    stop.set(true)
                } else if (bytesNow >= byteCap) {
                    stopReason = "datacap"
                    stop.set(true)
                } else if (elapsedMs >= sizeLimit / 2) {
                    // Stop early once the recent samples are steady.
                    val samples = sampler.samples
                    if (samples.size >= 8) {
                        // first holds the newest four samples and last the four before them. For
                        // instance, averages of 95 and 100 differ by 0.05, which counts as settled
                        // if the spread of the newest four is no more than 0.35 of their mean.
                        val first = samples.takeLast(4)
                        val last = samples.takeLast(8).take(4)
                        val firstAvg = first.average()
                        val lastAvg = last.average()
                        if (firstAvg > 0.0 && lastAvg > 0.0) {
                            val cv = standardDeviation(first) / firstAvg
                            val settled = cv <= 0.35 &&
                                abs(firstAvg - lastAvg) / lastAvg < 0.10
                            if (settled) {
                                stopReason = "settled"
                                stop.set(true)
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs even if polling throws or is cancelled, so workers see the stop flag and
            // blocked calls are released; any error from cancel is ignored.
            stop.set(true)
            calls.forEach { runCatching { it.cancel() } }
        }

        val results = workers.map { it.await() }
        val failures = results.mapNotNull { it.exceptionOrNull() }

        val total = totalBytes.get()
        // With no bytes received, the first stream error is rethrown; if there was none, the
        // result is 0.0.
        if (total <= 0L) {
            val firstFailure = failures.firstOrNull()
            if (firstFailure != null) throw firstFailure
            return 0.0
        }
        // When some data arrived, stream failures are only logged and the measurement still
        // stands.
        if (failures.isNotEmpty()) {
            Log.w(
                "SpeedTestEngine",
                "[VMP][SpeedTest] ${failures.size}/$streams download streams failed: ${failures.first().message}"
            )
        }
        val startedAt = transferStart.get()
        // The fallback rate is timed from the first transfer rather than from the start of the run
        // when that time is known.
        if (startedAt > 0L) start = startedAt
        val samples = sampler.samples
        val finalSpeed = sampler.averageMbps().takeIf { it > 0.0 }
            ?: engine.computeMbps(total, start)
        val speedText = String.format("%.1f", finalSpeed)
        val sampleCount = samples.size
        var stability = -1.0
        if (samples.size >= 8) {
            val firstAvg = samples.takeLast(4).average()
            val lastAvg = samples.takeLast(8).take(4).average()
            if (lastAvg > 0.0) {
                stability = abs(firstAvg - lastAvg) / lastAvg
            }
        }
        val stabilityText = String.format("%.3f", stability)
        val totalMs = (System.nanoTime() - start) / 1_000_000
        // A final report at 100 percent carries the same speed that is returned.
        progressCallback(Throughput(finalSpeed, 100, Phase.DOWNLOAD))
        return finalSpeed
    }
}
