package androidx.lifecycle

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

/**
 * Registers a lifecycle observer that runs [block] in [scope] and suspends until the
 * observer resumes it. On exit the launched job is cancelled and the observer removed.
 */
class k0_2(
    val lifecycle: o_2,
    val state: n_2,
    val scope: CoroutineScope,
    val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // When the state read equals DESTROYED, this returns at once and no observer is
        // registered.
        val finished = (lifecycle as x_2).d === n_2.DESTROYED
        if (finished) {
            return
        }

        // The observer stores the job it launches here, so it can be cancelled on exit.
        val launchedJob = Ref.ObjectRef<Job?>()
        val observer = Ref.ObjectRef<t_2?>()

        try {
            // Suspends until the observer resumes cont. Cancelling the caller is the other way
            // out.
            suspendCancellableCoroutine<Unit> { cont ->
                val startEvent = k_2.b(state)
                val cancelEvent = k_2.a(state)
                val mutex = Mutex()
                val lifecycleObserver = `RepeatOnLifecycleKt$repeatOnLifecycle$3$1$1$1`(
                    startEvent,
                    launchedJob,
                    scope,
                    cancelEvent,
                    cont,
                    mutex,
                    block
                )
                observer.element = lifecycleObserver
                lifecycle.a(lifecycleObserver)
            }
        } finally {
            // Runs after a normal resume and after cancellation alike. Both refs may still be null
            // if suspension ended early, hence the null checks.
            launchedJob.element?.cancel()
            observer.element?.let {
                lifecycle.b(it)
            }
        }
    }
}
