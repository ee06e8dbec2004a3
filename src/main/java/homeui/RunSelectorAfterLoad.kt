package homeui

import android.content.Context
import connecttarget.ServerLocation2
import kotlinx.coroutines.CoroutineScope

/** Runs the target selector again once the server list has loaded. */
class RunSelectorAfterLoad(private val selector: (Context) -> ServerLocation2?, private val context: Context) : suspend (CoroutineScope) -> ServerLocation2? {
    override suspend fun invoke(scope: CoroutineScope): ServerLocation2? = selector(context)
}
