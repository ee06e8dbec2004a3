/*
 * Maps a count to signals: a positive count emits START at once; otherwise STOP is emitted, and
 * then STOP_AND_RESET_REPLAY_CACHE, each after an AssortedHelpers.q call returns.
 */
package app.jobs

import android.support.v4.media.session.AssortedHelpers

class ReplayLambda(val policy: SubscriptionPolicy) : suspend (Collector, Int) -> Unit {
    override suspend fun invoke(collector: Collector, count: Int) {
        if (count > 0) {
            collector.emit(Signal.START)
            return
        }
        AssortedHelpers.q(5000L)
        collector.emit(Signal.STOP)
        AssortedHelpers.q(Long.MAX_VALUE)
        collector.emit(Signal.STOP_AND_RESET_REPLAY_CACHE)
    }
}
