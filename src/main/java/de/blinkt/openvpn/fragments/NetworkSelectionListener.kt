package de.blinkt.openvpn.fragments

import android.widget.RadioGroup
import android.util.Log
import io.securevpn.android.R

/**
 * The auto-connect screen's network choice: saved as network_type ("all_networks",
 * "wifi_networks" or "mobile_networks"), which the auto-connect service matches networks with.
 * A choice that the screen restores from the saved settings is not written again.
 */
class NetworkSelectionListener(private val fragment: AutoConnectFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (fragment.suppressSwitchEvents) return
        val type = when (checkedId) {
            R.id.radioWifiNetworks -> "wifi_networks"
            R.id.radioMobileNetworks -> "mobile_networks"
            R.id.radioAllNetworks -> "all_networks"
            else -> return
        }
        val prefs = fragment.prefs ?: return
        try {
            prefs.preferences().edit().putString("network_type", type).apply()
        } catch (e: Exception) {
            Log.e("AutoConnectPrefs", "Error saving network type", e)
        }
    }
}
