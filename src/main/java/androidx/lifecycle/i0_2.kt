package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** Runs [block] with the scope it is given. */
class i0_2(
    val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope becomes the block's receiver.
        block(scope)
    }
}
