package app.handler

import android.os.Handler
import app.probe.SplitProbeGuard
import ej.e

/** Collects [SplitProbeGuard.snapshotFlow] and posts each value to [handler]. */
class HandlerDelayPoster(private val handler: Handler) {

    /**
     * Sent with what = 1; HandlerRetryPoster sends the same values with what = 2, so a shared
     * handler can tell them apart.
     */
    suspend fun start() {
        SplitProbeGuard.snapshotFlow
            .e { it.message }
            .collect { msg -> handler.obtainMessage(1, msg).sendToTarget() }
    }
}
