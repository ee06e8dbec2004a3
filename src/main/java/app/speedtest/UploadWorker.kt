package app.speedtest

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call

/**
 * One upload stream of uploadSpeed: posts [chunkSize] bytes again and again until [stopAll] is set.
 * Each finished upload goes into [status]; the bytes the host acknowledged add to [ackedBytes] and
 * its end time to [lastAckNs]. A failure ends the stream with the exception.
 */
internal fun uploadWorker(
    status: CopyOnWriteArrayList<UploadReceipt>,
    ackedBytes: AtomicLong,
    lastAckNs: AtomicLong,
    speedTestEngine: SpeedTestEngine,
    chunkSize: Long,
    bytesSent: AtomicLong,
    firstByteNs: AtomicLong,
    stopAll: AtomicBoolean,
    activeConnections: CopyOnWriteArrayList<Call>,
) {
    while (!stopAll.get()) {
        val receipt = speedTestEngine.uploadChunk(chunkSize.toInt(), bytesSent, firstByteNs, stopAll, activeConnections)
        if (!receipt.completed) break
        status.add(receipt)
        ackedBytes.addAndGet(if (receipt.serverBytes > 0L) receipt.serverBytes else receipt.clientBytes)
        lastAckNs.set(receipt.endNs)
    }
}
