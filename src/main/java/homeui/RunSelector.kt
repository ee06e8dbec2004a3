package homeui

import android.content.Context
import connecttarget.ServerLocation2
import kotlinx.coroutines.CoroutineScope

/** Runs a connect's target selector (off the main thread, where resolveAndConnect calls it). */
class RunSelector(private val selector: (Context) -> ServerLocation2?, private val context: Context) : suspend (CoroutineScope) -> ServerLocation2? {
    override suspend fun invoke(scope: CoroutineScope): ServerLocation2? = selector(context)
}
