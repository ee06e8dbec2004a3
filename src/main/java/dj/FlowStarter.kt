/*
 * Gives scope.b a kind-1 SupportTasks that shares a fresh BooleanRef, so START is passed on at
 * most once per invoke.
 */
package dj

import kotlin.jvm.internal.Ref

/**
 * Emits [t0_2.START] once, as soon as [scope] reports a count above zero. Collecting [scope]
 * never completes.
 */
class FlowStarter(
  val scope: ej.g0_2,
) : suspend (i_2) -> Unit {

  override suspend fun invoke(collector: i_2) {
    val started = Ref.BooleanRef()
    scope.b(SupportTasks(started, 1, collector))
  }
}
