/*
 * Runs the installed-app loader in a child scope that waits for all of its parallel jobs.
 */
package de.blinkt.openvpn.activities

import kotlinx.coroutines.coroutineScope

suspend fun SplitTunnelAppsActivity.loadAppListCoroutine(): List<LoadedAppInfo> {
    return coroutineScope { loadInstalledAppsCoroutine(this@loadAppListCoroutine) }
}
