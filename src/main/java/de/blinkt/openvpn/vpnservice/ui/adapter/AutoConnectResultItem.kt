package de.blinkt.openvpn.vpnservice.ui.adapter

import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.vpnservice.model.Server

/** A row of the auto-connect list: the fastest server, a country, or a server of an opened country. */
sealed class AutoConnectResultItem {
    object FastestServerItem : AutoConnectResultItem()

    data class CountryItem(val countryGroup: CountryGroup) : AutoConnectResultItem()

    data class ServerItem(val server: Server) : AutoConnectResultItem()
}
