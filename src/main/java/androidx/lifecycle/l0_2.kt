package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [k0_2] on the immediate main dispatcher, handing it the calling scope. */
class l0_2(
    val lifecycle: o_2,
    val state: n_2,
    val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Main.immediate avoids a redispatch when already on the main thread, and the observer is
        // added and removed there.
        withContext(
            Dispatchers.Main.immediate,
            k0_2(
                lifecycle,
                state,
                scope,
                block
            )
        )
    }
}
