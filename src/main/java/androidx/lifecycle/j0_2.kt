package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Runs [block] in a child coroutine scope while holding [mutex]. */
class j0_2(
    val mutex: Mutex,
    val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The mutex is held until the child scope and all its children complete, so two blocks
        // never overlap.
        mutex.withLock {
            coroutineScope(i0_2(block))
        }
    }
}
