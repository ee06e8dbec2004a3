package app.handler

import android.os.Handler
import app.probe.SplitProbeGuard
import ej.e

/** Collects [SplitProbeGuard.snapshotFlow] and posts each value to [handler]. */
class HandlerRetryPoster(private val handler: Handler) {

    /**
     * Sent with what = 2, to tell these apart from HandlerDelayPoster's what = 1.
     */
    suspend fun start() {
        SplitProbeGuard.snapshotFlow
            .e { it.message }
            .collect { msg -> handler.obtainMessage(2, msg).sendToTarget() }
    }
}
