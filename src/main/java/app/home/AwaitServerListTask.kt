package app.home

import android.content.Context
import app.serverlist.ServerListStore

/**
 * Ensures the server list store is loaded, with a 10 second timeout.
 */
internal suspend fun awaitServerListTask(context: Context) =
    ServerListStore.getInstance(context).ensureLoaded(10_000L)
