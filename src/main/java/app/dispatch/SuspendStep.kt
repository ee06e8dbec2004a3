package app.dispatch

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the suspending work of [owner] and returns its result.
 */
internal fun suspendStep(owner: a5.o0_2): suspend CoroutineScope.() -> Any? = {
    a5.o0_2.a(owner)
}
