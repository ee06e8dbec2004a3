package app.speedtest

import java.util.Random
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * The speed test's upload body: [totalBytes] random bytes sent in flushed chunks of at most 64 KiB,
 * each chunk reported to [progressListener] once it is written.
 */
class ProgressRequestBody(
    val totalBytes: Int,
    val mediaType: MediaType?,
    val progressListener: (Long) -> Unit,
) : RequestBody() {
    override fun contentType(): MediaType? = mediaType

    override fun contentLength(): Long = totalBytes.toLong()

    override fun writeTo(sink: BufferedSink) {
        val block = ByteArray(64 * 1024).also { Random().nextBytes(it) }
        var written = 0
        while (written < totalBytes) {
            val chunk = minOf(block.size, totalBytes - written)
            sink.write(block, 0, chunk)
            sink.flush()
            written += chunk
            progressListener(chunk.toLong())
        }
    }
}
