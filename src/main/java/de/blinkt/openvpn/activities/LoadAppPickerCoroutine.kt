/*
 * Loads the app list on the IO dispatcher, stores it on the activity, hides the loading view, then
 * reapplies the current filter.
 */
package de.blinkt.openvpn.activities

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SplitTunnelAppsActivity.loadAppPickerCoroutine() {
    val rawList: List<LoadedAppInfo> = withContext(Dispatchers.IO) { loadAppListCoroutine() }
    this.allApps = rawList
    this.loadingView.visibility = View.GONE
    this.applyFilter()
}
