package homeui

import android.content.Context
import app.serverlist.ServerListStore
import kotlinx.coroutines.CoroutineScope

/** Waits for the server list to load (at most 15 s); true when it holds entries. */
class AwaitServerList(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = ServerListStore.getInstance(context).ensureLoaded(15_000L)
}
