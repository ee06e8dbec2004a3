package de.blinkt.openvpn.fragments.antivirus

import android.content.Context

/** The Wi-Fi audit's look-up of the network the device is on now. */
object ShieldWifiHelper {

    /** The current Wi-Fi network (WifiInfoFetcher, whose body does not suspend); null without one. */
    fun currentNetwork(context: Context): WifiNetworkEntry? =
        WifiInfoFetcher(context, null).invokeSuspend(Unit) as WifiNetworkEntry?
}
