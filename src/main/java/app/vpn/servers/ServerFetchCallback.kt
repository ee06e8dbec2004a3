/*
 * Receives the outcome of a server list fetch for a ServerListViewModel passed in as an untyped
 * target. On success it publishes the repository's cached display list, falling back to the
 * fetched list, clears loading and requests distance sorting. On a non-silent failure it posts the
 * error and, when the device is offline, registers at most one default network callback on the
 * view model so a reload can follow. All LiveData updates use postValue, so both methods may run
 * off the main thread.
 */
package app.vpn.servers

import android.net.ConnectivityManager
import android.util.Log
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import network.ConnectivityCallback
import app.handler.NetworkGuard
import app.serverrepo.ServerListCallback
import util.AppLog

class ServerFetchCallback(
    val target: Any,
    val silent: Boolean
) : ServerListCallback {
    override fun onSuccess(list: ArrayList<*>) {
        // The cast is unchecked, so a target of any other type throws ClassCastException.
        val app = target as ServerListViewModel
        Log.i(
            "VPN_SERVICE:" + app.tag,
            "[VMP][ConnectFlow][Servers] fetch SUCCESS — ${list.size} servers"
        )
        @Suppress("UNCHECKED_CAST")
        app._servers.postValue((app.repository.getCachedServerListForDisplay() ?: list) as List<Server>)
        app._isLoading.postValue(false)
        app.repository.sortServersByDistance()
    }

    override fun onError(value: String) {
        val app = target as ServerListViewModel
        AppLog.d(app.tag, "[VMP][ConnectFlow][Servers] fetch ERROR — $value")
        // Silent fetches post no error and never arm a retry; they only clear loading.
        if (silent) {
            app._isLoading.postValue(false)
            return
        }
        app.error.postValue(value)
        // Offline cold load: register a network callback so the list reloads
        // when a network appears.
        val application = app.getApplication<android.app.Application>()
        // A retry is armed only when offline and only if connectivityManager currently holds a
        // ConnectivityManager.
        if (NetworkGuard.isConnected(application).not()) {
            (app.connectivityManager.value as ConnectivityManager?)
                ?.also { cm ->
                    synchronized(app) {
                        if (app.networkCallback == null) {
                            val callback = ConnectivityCallback(3, app)
                            app.networkCallback = callback
                            runCatching { cm.registerDefaultNetworkCallback(callback) }
                                .onFailure {
                                    // A failed registration resets the field so a later error can
                                    // try again.
                                    app.networkCallback = null
                                    Log.w("VPN_SERVICE:" + app.tag, "network retry not armed: ${it.message}")
                                }
                            Log.i(
                                "VPN_SERVICE:" + app.tag,
                                "[VMP][ConnectFlow][Servers] offline cold load — will reload when a network appears"
                            )
                        }
                    }
                }
        }
        // Loading is cleared on every non-silent path, whether or not a callback was armed.
        app._isLoading.postValue(false)
    }
}
