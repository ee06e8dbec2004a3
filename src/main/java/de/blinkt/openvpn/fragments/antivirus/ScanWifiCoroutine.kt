/*
 * Delegates the nearby Wi-Fi scan to WifiScanner.scanNetworks unchanged.
 */
package de.blinkt.openvpn.fragments.antivirus

import android.content.Context

internal suspend fun scanWifiCoroutine(context: Context): List<WifiNetworkEntry> =
    WifiScanner.scanNetworks(context)
