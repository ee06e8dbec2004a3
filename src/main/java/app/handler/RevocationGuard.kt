package app.handler

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import app.vpn.MultiProtocolManager

/**
 * Watches whether the VPN transport still belongs to the app. The kill switch arms it while
 * connected (GuardTask kind 2); a lost VPN network schedules [checkTask], which waits
 * [CONFIRM_MS] and runs [confirmTask], which ends the session as revoked
 * (MultiProtocolManager.onVpnRevoked), if no VPN network came back.
 */
object RevocationGuard {
    const val CONFIRM_MS = 1_500L

    @JvmField var appContext: Context? = null
    @JvmField var handler: Handler? = null
    @JvmField var callback: GuardNetworkCallback? = null
    @Volatile @JvmField var vpnNetworks = 0

    @JvmField
    val confirmTask = Runnable {
        if (vpnNetworks == 0) {
            Log.w("VMPRevocationGuard", "[VMP][ConnectFlow][Revoke] VPN transport lost — another app or the system took the VPN")
            appContext?.let { MultiProtocolManager.onVpnRevoked(it) }
        }
    }

    @JvmField
    val checkTask = Runnable {
        handler?.removeCallbacks(confirmTask)
        if (vpnNetworks == 0) handler?.postDelayed(confirmTask, CONFIRM_MS)
    }

    /** Gives the guard the application context and its own handler thread; once per process. */
    @JvmStatic
    fun arm(context: Context) {
        if (appContext != null) return
        appContext = context.applicationContext
        handler = Handler(HandlerThread("vmp-revocation-guard").apply { start() }.looper)
    }
}
