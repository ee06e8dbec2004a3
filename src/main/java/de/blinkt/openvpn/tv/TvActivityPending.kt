// TvActivity's members that wait on classes still left out of the build: the start state that
// picks a server (TvServerSelector over another ServerRepository version, SetupState, DeviceLookup),
// the connect through app.vpn.VpnController and the network check. This file is on left-out.txt;
// each piece goes back into TvActivity, at the place named, when its classes come in.
package de.blinkt.openvpn.tv

import android.content.Context
import android.net.VpnService
import android.util.Log
import androidx.fragment.app.n0_2
import device.DeviceLookup
import network.NetworkCheck
import server.ServerLocation2
import setup.SetupState
import tvhome.LocationState
import app.tv.ReadyState
import app.tv.TvLocation
import app.tv.TvServerSelector
import tvhome.TvStartState
import app.vpn.VpnController

class TvActivityPending : AppCompatActivity() {

    // Fields, after tvRoot.
    /**
     * Set only from a ReadyState in onCreate; for every other start state it stays null, so
     * connects find no server.
     */
    var connectParams: ServerLocation2? = null

    /**
     * If consent is denied or no params are set yet, the attempt ends with no toast but the
     * pending action still runs.
     */
    private val vpnPermissionLauncher = registerForActivityResult(n0_2(3)) { result ->
        val params = connectParams
        if (result.resultCode == RESULT_OK && params != null) connectProfile(params) else showToastAndRunPending(null)
    }

    // The end of onCreate, after tvRoot is read back:
        lifecycleScope.launch {
            when (val start = resolveLocation(applicationContext)) {
                is ReadyState -> connectParams = start.params
                else -> refreshLocations()
            }
        }

    // Members, after onCreate:
    // Picks what the TV should start with: a ready profile, a saved location, or a loading/unavailable state.
    private suspend fun resolveLocation(context: Context): Any {
        // Unconfigured or unactivated setups return Loading without waiting for servers.
        if (!SetupState.isConfigured(context) || !SetupState.isActivated(context)) {
            return TvStartState.Loading
        }
        // If the server wait returns false, the result is Unavailable even when a location is
        // saved.
        if (TvServerSelector.awaitServers(context)) {
            val prefs = context.applicationContext.getSharedPreferences("tv_prefs", Context.MODE_PRIVATE)
            // Both country and city must be non-blank; a saved country with a blank city gives a
            // null location, so the pick uses the region alone.
            val location = prefs.getString("location_country", null)?.takeUnless { it.isBlank() }?.let { country ->
                prefs.getString("location_city", null)?.takeUnless { it.isBlank() }?.let { city ->
                    TvLocation(country, city)
                }
            }
            val region = DeviceLookup.regionOf(context)
            val params = TvServerSelector.pickServer(context, region, location)
            if (params != null) {
                return ReadyState(params)
            }
            // No server matched, but the saved location is returned with the device region instead
            // of a server.
            if (location != null) {
                return LocationState(location, region)
            }
        }
        return TvStartState.Unavailable
    }

    fun connectWhenOnline(action: () -> Unit) {
        // Stored before the offline check so the offline path can run it at once.
        pendingAction = action
        val context = applicationContext
        if (!NetworkCheck.isOnline(context)) {
            showToastAndRunPending(getString(R.string.tv_offline))
            return
        }
        lifecycleScope.launch {
            val permissionIntent = VpnService.prepare(context)
            // VpnService.prepare returns null when consent is already granted; then it connects
            // directly, and if connectParams is null nothing runs and the pending action stays
            // set.
            if (permissionIntent == null) {
                connectParams?.let { connectProfile(it) }
            } else {
                vpnPermissionLauncher.launch(permissionIntent)
            }
        }
    }

    fun refreshLocations() {
        val context = applicationContext
        // The Boolean result is ignored, and connectParams is not updated here.
        lifecycleScope.launch { TvServerSelector.awaitServers(context) }
    }

    fun connectProfile(params: ServerLocation2) {
        // Cleared first so a connection that starts never triggers the pending action.
        pendingAction = null
        runCatching {
            VpnController.connect(
                context = applicationContext,
                host = params.host,
                port = params.port,
                protocol = params.protocol,
            )
        }.onFailure {
            Log.e("SVPN-TV", "connect did not start: ${it.message}")
            showToastAndRunPending(getString(R.string.tv_connect_failed))
        }
    }
}
