package app.home

import android.content.Context
import android.content.Intent
import android.util.Log
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService
import kotlinx.coroutines.delay

internal suspend fun HomeFragment.bindVpnServiceTask() {
    delay(100)
    // Skip binding if the fragment was detached during the delay or getContext() returns null.
    if (!isAdded || context == null) return
    try {
        val intent = Intent(requireContext(), VpnConnectionService::class.java)
        requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    } catch (e: Exception) {
        // Failures are only logged.
        Log.e("HomeFragment", "Error during async VPN service binding", e)
    }
}
