/*
 * Turns each subscriber count into commands passed to collector.d. No state is kept between calls,
 * so each count is handled on its own.
 */
package dj

/**
 * Maps a subscriber count to sharing commands: [t0_2.START] while anyone subscribes; otherwise
 * [t0_2.STOP] after 5 s and [t0_2.STOP_AND_RESET_REPLAY_CACHE] once the (unbounded) replay
 * expiration has passed.
 */
class SessionLifecycle(
  val scope: b1_2,
) : suspend (i_2, Int) -> Unit {

  override suspend fun invoke(collector: i_2, count: Int) {
    if (count > 0) {
      collector.d(t0_2.START)
      return
    }
    // A positive count has already returned, so only a count of zero or below reaches these calls,
    // and STOP follows only after this call returns.
    android.support.v4.media.session.AssortedHelpers.h(5000L)
    collector.d(t0_2.STOP)
    android.support.v4.media.session.AssortedHelpers.h(Long.MAX_VALUE)
    collector.d(t0_2.STOP_AND_RESET_REPLAY_CACHE)
  }
}
