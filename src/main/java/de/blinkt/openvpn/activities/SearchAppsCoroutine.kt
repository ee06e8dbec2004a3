package de.blinkt.openvpn.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns what appIconLoadCoroutine returns, computed on the IO dispatcher.
 */
suspend fun SplitTunnelAppsActivity.searchAppsCoroutine(query: String) =
    withContext(Dispatchers.IO) { appIconLoadCoroutine(this@searchAppsCoroutine, query) }
