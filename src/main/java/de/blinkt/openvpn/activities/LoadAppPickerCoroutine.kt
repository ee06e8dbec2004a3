package de.blinkt.openvpn.activities

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SplitTunnelAppsActivity.loadAppPickerCoroutine() {
    val rawList: List<AppInfo> = withContext(Dispatchers.IO) { loadAppListCoroutine() }
    this.allApps = rawList
    // The loading view is hidden only after the full list is set.
    this.loadingState.visibility = View.GONE
    this.applyFilter()
}
