package de.blinkt.openvpn.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.serverlist.ServerListStore
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.runBlocking

/**
 * The variant-A home's warm-up, on its own thread while the view is built: the stored connection
 * (vpn_connection_state) and the server store's disk copy are read before the home looks up the
 * connected server's place on the main thread. Once the store is in, the connected marker is
 * drawn again while the home's view stands (a marker deferred for want of coordinates).
 */
class ConnectionStateWarmer(private val fragment: HomeVariantAFragment, private val context: Context) : Runnable {
    override fun run() {
        context.getSharedPreferences("vpn_connection_state", 0).all
        if (runBlocking { ServerListStore.getInstance(context).awaitHydrated(3000L) }) {
            Handler(Looper.getMainLooper()).post {
                if (fragment.view != null) fragment.refreshConnectedMarker()
            }
        }
    }
}
