/*
 * Runs one of three collection strategies chosen by kind, and reads payload and extra with casts
 * that hold only for that kind.
 */
package dj

import java.io.Serializable

/**
 * Flow body shared by three flows, picked by [kind]: 0 collects [payload] again while the
 * predicate in [extra] accepts the failure, 1 combines the flows in [payload], and any other
 * kind collects [payload] and emits the map entry stored under the key in [extra].
 */
class DelayedRetryRunner(
  val payload: Any?,
  val extra: Serializable?,
  val kind: Int,
) : h {
  override suspend fun b(collector: i_2) {
    when (kind) {
      0 -> {
        var attempt = 0L
        while (true) {
          // A null result from f1_2.b ends the loop normally. A non-null Throwable is handed to
          // the predicate.
          val cause = f1_2.b(payload as m0_2, collector) as Throwable? ?: return
          @Suppress("UNCHECKED_CAST")
          val predicate = extra as suspend i_2.(Throwable, Long) -> Boolean
          // attempt starts at 0 for the first failure, so the predicate sees 0, 1, 2 on successive
          // failures. A false result rethrows that cause.
          if (!collector.predicate(cause, attempt)) throw cause
          attempt++
        }
      }
      1 -> {
        @Suppress("UNCHECKED_CAST")
        val workers = payload as Array<h>
        val pool = SuspendBlockAction(extra as gg.n0_2)
        ej.c_2.a(collector, i0_2.z, pool, workers)
      }
      else -> {
        val handle = payload as c1_2
        handle.b(SupportTasks(collector, 4, extra as String))
      }
    }
  }
}
