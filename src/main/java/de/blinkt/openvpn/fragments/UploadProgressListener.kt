package de.blinkt.openvpn.fragments

import java.util.concurrent.atomic.AtomicLong

/**
 * The upload progress listener that SpeedTestEngine.uploadBytes hands to ProgressRequestBody
 * (kind 3): the first chunk marks when sending began, every chunk adds to the bytes sent.
 */
class UploadProgressListener(
    private val startedAt: AtomicLong,
    private val firstByteAt: AtomicLong,
    private val bytesUp: AtomicLong,
    private val kind: Int,
) : (Long) -> Unit {
    override fun invoke(chunk: Long) {
        val now = System.nanoTime().coerceAtLeast(1L)
        startedAt.compareAndSet(0L, now)
        firstByteAt.compareAndSet(0L, now)
        bytesUp.addAndGet(chunk)
    }
}
