package app.speedtest

import android.content.Context
import android.util.Log
import app.net.CloudflareDnsResolver
import app.support.AppUtils
import de.blinkt.openvpn.fragments.UploadProgressListener
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer

/**
 * HTTP measurement engine: trace lookup, latency sampling, download and upload transfers
 * against [host]. Counters shared with callers are AtomicLong.
 */
class SpeedTestEngine(
    val context: Context,
    val host: String,
) {
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    // Same settings as httpClient, but with its own DNS resolver.
    val cdnClient: OkHttpClient = httpClient.newBuilder()
        .dns(CloudflareDnsResolver(9))
        .build()

    /** GET /cdn-cgi/trace on the active host; the body is a list of key=value lines. */
    fun fetchTrace(): CloudflareTrace? = runCatching {
        // The trace body has one key=value pair per line, and the fields are picked out of it by
        // key; any failure along the way is logged and turns into a null result instead of an
        // exception.
        val request = Request.Builder().url("https://$host/cdn-cgi/trace").build()
        httpClient.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: return@runCatching null
            val fields = body.lineSequence()
                .mapNotNull { line ->
                    val parts = line.split("=")
                    // Lines without exactly one '=' are dropped, so a value that itself contains
                    // '=' is lost. If a key repeats, toMap keeps the last value.
                    if (parts.size == 2) parts[0].trim() to parts[1].trim() else null
                }
                .toMap()
            // Absent keys become empty strings, except asn, which stays null. The organization
            // falls back to the business key when asOrganization is missing.
            CloudflareTrace(
                fields["ip"] ?: "",
                fields["loc"] ?: "",
                fields["colo"] ?: "",
                fields["http"] ?: "",
                fields["sni"] ?: "",
                fields["warp"] ?: "",
                fields["gateway"] ?: "",
                fields["asn"],
                fields["asOrganization"] ?: fields["business"],
            )
        }
    }.onFailure { Log.w("SpeedTestEngine", "trace failed: ${it.message}") }.getOrNull()

    /**
     * @return p50(ms), jitter(σ of successes), lossPct
     */
    suspend fun measureLatency(
        samples: Int,
        onSample: suspend (Latency) -> Unit,
    ): Triple<Long, Double, Double> {
        val successes = mutableListOf<Long>()
        var failures = 0
        repeat(samples) {
            // execute() blocks, so cancellation is only noticed here, between samples.
            coroutineContext.ensureActive()
            val req = Request.Builder().url("https://$host/__down?bytes=1000").build()
            val start = System.nanoTime()
            val ok = runCatching {
                // The body is read in full, so each timing covers the whole 1000-byte transfer,
                // not just the headers. A thrown exception and a non-2xx status both count as
                // failures.
                httpClient.newCall(req).execute().use { resp ->
                    resp.body?.bytes()
                    resp.isSuccessful
                }
            }.getOrDefault(false)
            if (ok) {
                val ms = (System.nanoTime() - start) / 1_000_000
                successes += ms
            } else failures++
            val mean = if (successes.isEmpty()) 0L else successes.average().toLong()
            val jitter = if (successes.size < 2) 0.0
                         else AppUtils.calculateStdDev(successes.map { it.toDouble() })
            // The live callback gets the running mean, not the median. Its loss is taken over the
            // planned sample count, so after 1 failure in the first 2 of 20 samples it reports 5%,
            // not 50%.
            onSample(Latency(jitter, failures * 100.0 / samples, mean))
            // Spaces the requests apart, and is also a suspension point where cancellation can
            // take effect.
            delay(40)
        }
        successes.sort()
        // For an even count this takes the upper middle value: sorted [10, 12, 14, 20] gives index
        // 2, which is 14 ms.
        val median = if (successes.isEmpty()) 0L else successes[successes.size / 2]
        val jitter = if (successes.size < 2) 0.0
                     else AppUtils.calculateStdDev(successes.map { it.toDouble() })
        return Triple(median, jitter, failures * 100.0 / samples)
    }

    /** Small download over [cdnClient]; true when the request succeeds. */
    fun checkConnectivity(): Boolean = runCatching {
        val req = Request.Builder().url("https://$host/__down?bytes=1000").build()
        // Goes through cdnClient, so host lookup uses its own resolver rather than the default
        // one. Exceptions report false.
        cdnClient.newCall(req).execute().use { it.isSuccessful }
    }.getOrDefault(false)

    /** One GET of [target] bytes from /__down, counted into [bytesDown]. */
    suspend fun downloadChunk(
        target: Long,
        bytesDown: AtomicLong,
        firstByteAt: AtomicLong,
        stop: AtomicBoolean,
        activeCalls: CopyOnWriteArrayList<Call>,
    ) = downloadBytes(this, target, bytesDown, firstByteAt, stop, activeCalls)

    /** Download speed in Mbps: four streams for [durationMs] or until [maxBytes] arrived. */
    suspend fun measureDownload(
        durationMs: Long,
        maxBytes: Long,
        onProgress: suspend (Throughput) -> Unit,
    ): Double = coroutineScope { SpeedTestRunner(4, durationMs, maxBytes, this@SpeedTestEngine, onProgress).run(this) }

    /** Upload speed in Mbps: four streams for [durationMs], at most [maxBytes]. */
    suspend fun measureUpload(
        durationMs: Long,
        maxBytes: Long,
        onProgress: suspend (Throughput) -> Unit,
    ): Double = coroutineScope { uploadSpeed(4, durationMs, maxBytes, this@SpeedTestEngine, onProgress) }

    /** One POST of [bytes] bytes to /__up, counted into [bytesUp]. */
    fun uploadChunk(
        bytes: Int,
        bytesUp: AtomicLong,
        firstByteAt: AtomicLong,
        stop: AtomicBoolean,
        activeCalls: MutableList<Call>,
    ): UploadReceipt = uploadBytes(this, bytes, bytesUp, firstByteAt, stop, activeCalls)

    fun computeMbps(bytes: Long, startNanos: Long): Double = computeMbps(this, bytes, startNanos)

    /**
     * Static helpers take the engine as an argument, and the instance methods delegate to them.
     * The fields here are shared by every engine in the process.
     */
    companion object {
        /** Bytes asked per download request; halved down to 1 MB while the server throttles. */
        @JvmField
        val chunkSize = AtomicLong(8_000_000L)

        @JvmField
        val sequence = AtomicLong(8_000_000L)

        @JvmStatic
        fun computeMbps(engine: SpeedTestEngine, bytesDown: Long, elapsedNanos: Long): Double {
            // Despite the names, elapsedNanos is a start timestamp and sec holds elapsed
            // nanoseconds. For example, 12,500,000 bytes over 2 s gives 12.5e6 × 8 / 1e6 / 2 = 50
            // Mbps, and 0 is returned when no time has passed.
            val sec = System.nanoTime() - elapsedNanos
            val s = sec / 1_000_000_000.0
            return if (s > 0) bytesDown * 8.0 / 1_000_000.0 / s else 0.0
        }

        @JvmStatic
        @Throws(IOException::class)
        suspend fun downloadBytes(
            engine: SpeedTestEngine,
            target: Long,
            bytesDown: AtomicLong,
            firstByteAt: AtomicLong,
            stop: AtomicBoolean,
            activeCalls: CopyOnWriteArrayList<Call>,
        ) {
            val req = Request.Builder().url("https://${engine.host}/__down?bytes=$target").build()

            // The call is registered in activeCalls so that other code holding the list can cancel
            // it while it blocks. It is not removed from the list here.
            val call = engine.httpClient.newCall(req)
            activeCalls.add(call)
            try {
                call.execute().use { resp ->
                    if (!resp.isSuccessful) throw HttpStatusException(resp.code)
                    // A successful response with no body returns quietly, with nothing counted.
                    val src = resp.body?.source() ?: return
                    val buf = Buffer()
                    // The stop flag is checked before every read, so a stopped test ends within
                    // one 64 KiB read. The buffer is cleared after each read, so memory use stays
                    // bounded no matter how large the target is.
                    while (!stop.get()) {
                        coroutineContext.ensureActive()
                        val read = src.read(buf, 64 * 1024L)
                        if (read == -1L) break
                        // firstByteAt is shared across concurrent streams. Only the first stream
                        // to receive data wins the compareAndSet, and later ones skip it.
                        if (firstByteAt.get() == 0L) {
                            val now: Long = System.nanoTime()
                            // 0 means "not set yet", so the stored timestamp must be at least 1.
                            firstByteAt.compareAndSet(0L, now.coerceAtLeast(1L))
                        }
                        bytesDown.addAndGet(read)
                        buf.clear()
                    }
                }
            } catch (e: IOException) {
                // Once stop is set, an IOException is treated as the expected result of cancelling
                // the call and is swallowed. Before that point it propagates.
                if (!stop.get()) throw e
            }
        }

        @JvmStatic
        fun uploadBytes(
            engine: SpeedTestEngine,
            bytes: Int,
            bytesUp: AtomicLong,
            firstByteAt: AtomicLong,
            stop: AtomicBoolean,
            activeCalls: MutableList<Call>,
        ): UploadReceipt {
            // The progress listener may set serverStartMs during the upload. If it is still 0
            // afterwards, the receipt falls back to the local startedAt.
            val serverStartMs = AtomicLong(0L)
            val mime: MediaType? = "application/octet-stream".toMediaTypeOrNull()
            val body = ProgressRequestBody(
                totalBytes = bytes,
                mediaType = mime,
                progressListener = UploadProgressListener(serverStartMs, firstByteAt, bytesUp, 3),
            )
            val req = Request.Builder()
                .url("https://${engine.host}/__up")
                .method("POST", body)
                .build()
            val call = engine.httpClient.newCall(req)
            activeCalls.add(call)
            val startedAt = System.nanoTime()
            return try {
                val resp = call.execute()
                resp.use {
                    if (!resp.isSuccessful) throw HttpStatusException(resp.code)
                    // The response body is drained before endedAt is taken, so the end time
                    // includes reading the server's reply.
                    resp.body?.bytes()
                    val endedAt = System.nanoTime()
                    UploadReceipt(
                        true,
                        bytes.toLong(),
                        AppUtils.getUploadBytes(resp),
                        AppUtils.getServerTimingDuration(resp),
                        serverStartMs.get().takeIf { it > 0 } ?: startedAt,
                        endedAt,
                    )
                }
            } catch (e: IOException) {
                // After stop, a failed transfer returns an unsuccessful receipt with zero bytes
                // instead of throwing, so the caller can tell it apart from real data.
                if (!stop.get()) throw e
                UploadReceipt(false, 0L, 0L, 0.0, startedAt, System.nanoTime())
            }
        }
    }
}
