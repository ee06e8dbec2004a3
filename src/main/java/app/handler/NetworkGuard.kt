package app.handler

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import app.vpn.MultiProtocolManager
import java.util.Collections

/**
 * Watches the networks under the VPN. The kill switch arms it while connected (GuardTask kind 1);
 * the callback keeps [trackedNetworks], and [checkTask] ends the session as a lost network
 * (MultiProtocolManager.onNetworkLost) when none is left.
 */
object NetworkGuard {
    @JvmField var appContext: Context? = null
    @JvmField var handler: Handler? = null
    @JvmField var callback: GuardNetworkCallback? = null
    @JvmField val trackedNetworks: MutableSet<Network> = Collections.synchronizedSet(HashSet())

    @JvmField
    val checkTask = Runnable {
        if (trackedNetworks.isEmpty()) {
            Log.w("VpnNetworkGuard", "no underlying network — traffic held by the tunnel")
            appContext?.let { MultiProtocolManager.onNetworkLost(it) }
        }
    }

    /** Gives the guard the application context and its own handler thread; once per process. */
    @JvmStatic
    fun install(context: Context) {
        if (appContext != null) return
        appContext = context.applicationContext
        handler = Handler(HandlerThread("vpn-network-guard").apply { start() }.looper)
    }

    /** True when the device has a network that reaches the internet. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * A screen that comes back (the home's onResume, which names the guard NetworkWatcher) has it
     * check again while armed: the networks may have changed while the app was away.
     */
    @JvmStatic
    fun refresh() {
        if (callback != null) handler?.run { removeCallbacks(checkTask); post(checkTask) }
    }

    @JvmStatic
    fun isOnline(context: Context) = isConnected(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context) = isConnected(context)

    @JvmStatic
    fun isAllowed(context: Context) = isConnected(context)
}
