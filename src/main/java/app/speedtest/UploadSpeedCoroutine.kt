package app.speedtest

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import okhttp3.Call

/**
 * Measures upload speed by running a timed 2 MB probe to size chunks, then starting 1 to 4
 * parallel upload workers that share counters and a stop flag, and reporting progress every 250 ms
 * until the duration passes or all workers end, before computing the final Mbps.
 */
internal suspend fun CoroutineScope.uploadSpeed(
    concurrency: Int,
    durationMs: Long,
    maxBytes: Long,
    speedTestEngine: SpeedTestEngine,
    onProgress: suspend (Throughput) -> Unit
): Double {
    /* ----------------------------
     * Config / constants
     * ---------------------------- */
    val streams = concurrency.coerceIn(1, 4)
    var startNs = System.nanoTime()
    /* ----------------------------
     * Shared state
     * ---------------------------- */
    val bytesSent = AtomicLong(0L)          // bytes enviados localmente
    val firstByteNs = AtomicLong(0L)        // quando o 1º byte foi enviado

    val stopAll = AtomicBoolean(false)
    val perStreamJobs = CopyOnWriteArrayList<Call>()

    val ackedBytes = AtomicLong(0L)
    val lastAckNs = AtomicLong(0L)

    /* ----------------------------
     * Chunk planning (estimativa de chunk inicial)
     * ---------------------------- */
    // upload de teste com 2 MB; 2 MB = 16 Mbit
    val probe = runCatching {
        // The probe shares the same counters and connection list as the real run, so it moves the
        // counters before measurement begins.
        speedTestEngine.uploadChunk(2_000_000, bytesSent, firstByteNs, stopAll, perStreamJobs)
    }.getOrNull()
    // A failed or incomplete probe gives 0 seconds, which leads to 0 Mbps and the 2 MB minimum
    // chunk size.
    val probeSeconds = if (probe != null && probe.completed) (probe.endNs - probe.startNs) / 1e9 else 0.0
    val probeMbps = if (probeSeconds > 0.0) 16.0 / probeSeconds else 0.0
    // Clearing both counters keeps the probe bytes and the probe's start time out of the measured
    // run.
    firstByteNs.set(0L)
    bytesSent.set(0L)
    val seconds = durationMs / 1000.0
    val estBytesPerSecond = probeMbps * 2.0 / 8.0 * 1e6
    val minChunkBytes = 2_000_000L
    // For example, a probe taking 1 s gives 16 Mbps, which is 4e6 bytes/s; a 10 s run on 2 streams
    // then gives 2e7 bytes per chunk, clamped between 2 MB and maxBytes split per stream.
    val chunkSize = (seconds * estBytesPerSecond / streams).toLong().coerceIn(minChunkBytes, maxBytes / streams)

    val status = CopyOnWriteArrayList<UploadReceipt>()

    /* ----------------------------
     * Workers (um “cursor” por stream)
     * ---------------------------- */
    val workers = (0 until streams).map {
        async(Dispatchers.IO) {
            // Each worker wraps its failure in a Result, so one failed stream does not cancel the
            // others; the failures are collected after await.
            runCatching {
                uploadWorker(
                    status = status,
                    ackedBytes = ackedBytes,
                    lastAckNs = lastAckNs,
                    speedTestEngine = speedTestEngine,
                    chunkSize = chunkSize,
                    bytesSent = bytesSent,
                    firstByteNs = firstByteNs,
                    stopAll = stopAll,
                    activeConnections = perStreamJobs
                )
            }
        }
    }
    /* ----------------------------
     * Monitor de concorrência (matar a bateria quando todos terminarem)
     * ---------------------------- */

    val meter = ThroughputMeter()
    try {
        while (isActive && !stopAll.get()) {
            // Leaves the loop early once every worker has finished, instead of waiting for the
            // whole duration.
            if (workers.none { d -> d.isActive }) break
            delay(250L)
            val firstNs = firstByteNs.get()
            // No sample is taken until the first byte has gone out, so the timing starts at the
            // first byte and not at launch.
            if (firstNs != 0L) {
                val nowNs = System.nanoTime()
                val currentMbps = meter.addSample(nowNs, bytesSent.get(), firstNs)
                val elapsedMs = (nowNs - firstNs) / 1_000_000L
                // For example, 5000 ms elapsed of 10000 gives 50; progress is capped at 99 so that
                // 100 appears only in the final report.
                onProgress(
                    Throughput(
                        currentMbps,
                        (100 * elapsedMs / durationMs).toInt().coerceIn(0, 99),
                        Phase.UPLOAD
                    )
                )
                // Raising the shared flag ends this loop, and the workers receive the same flag.
                if (elapsedMs >= durationMs) stopAll.set(true)
            }
        }
    } finally {
        // Runs even on cancellation or when onProgress throws, so calls still in flight are
        // cancelled.
        stopAll.set(true)
        for (t in perStreamJobs) runCatching { t.cancel() }
    }
    val startNsAt  = { s: UploadReceipt -> s.startNs }
    val endNsAt    = { s: UploadReceipt -> s.endNs }
    val results = workers.map { it.await() }
    val failed = results.mapNotNull { it.exceptionOrNull() }
    val sentTotal = bytesSent.get()             // o quanto eu (local) enviei
    // With nothing sent, the first worker failure is rethrown; with no failure either, the result
    // is 0.
    if (sentTotal <= 0L) {
        failed.firstOrNull()?.let { throw it }
        return 0.0
    }

    /* ----------------------------
     * Calcular throughput
     * ---------------------------- */
    if (failed.isNotEmpty()) {
        Log.w(
            "SpeedTestEngine",
            "[VMP][SpeedTest] ${failed.size}/${streams} upload streams failed: ${failed.first().message}"
        )
    }

    // Later fallbacks measure from the first byte rather than from the function's start time.
    firstByteNs.get().takeIf { it > 0L }?.let { startNs = it }

    // prioridade: bytes dos uploads concluídos pelo intervalo entre o primeiro início e o último fim
    val okS = status.filter { it.completed }
    // Server-counted bytes over the span of the completed uploads come first; for example, 5e6
    // bytes over 2 s gives 20 Mbps.
    val mbps = run {
        val totalServerBytes = okS.sumOf { it.serverBytes }
        if (okS.isNotEmpty() && totalServerBytes > 0L) {
            val firstNs = okS.minOf { startNsAt(it) }
            val lastNs = okS.maxOf { endNsAt(it) }
            val dt = (lastNs - firstNs) / 1e9
            if (dt > 0.0) (totalServerBytes * 8.0 / 1e6 / dt) else 0.0
        } else {
            // fallback local se o serverBytes vier vazio mas temos timestamps
            val acked = ackedBytes.get()
            val lastAck = lastAckNs.get()
            // Used only when acknowledgements exist and the last one came after the start time, so
            // the divisor is positive.
            if (acked > 0L && lastAck > startNs) {
                acked * 8.0 / 1e6 / ((lastAck - startNs) / 1e9)
            } else {
                // Falls back to the meter's average, and if that is zero, to the engine's own
                // estimate from local bytes.
                meter.averageMbps().takeIf { it > 0.0 }
                    ?: speedTestEngine.computeMbps(sentTotal, startNs)
            }
        }
    }

    /* ---- Resumo (calculado, não reportado) ---- */
    String.format("%.1f", mbps)
    ackedBytes.get()
    okS.maxOfOrNull { it.serverMs }

    // Sends the final figure at 100% after the intermediate reports, which were capped at 99.
    onProgress(Throughput(mbps, 100, Phase.UPLOAD))

    return mbps
}
