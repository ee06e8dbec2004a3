// HomeFragment's members and calls that wait on classes still left out of the build (the VPN
// part's service and view model, the connect tasks of app.home). This file is on left-out.txt;
// each piece goes back into HomeFragment, at the place named, when its classes come in.
package de.blinkt.openvpn.feature.home


import app.home.ConnectedStatusHandler



import api.ApiClient



import de.blinkt.openvpn.vpnservice.service.VpnConnectionService


// Fields, after `// Services and helpers, created on first use.`

    @JvmField var apiClient: ApiClient? = null


// Members
    /** A protocol-chip tap while connected: see [ConnectedStatusHandler]. */
    suspend fun showConnectedStatus(context: android.content.Context) = ConnectedStatusHandler(this, context).run()
