package app.alwayson
import autoconnect.VpnServiceBinder
import android.util.Log
import app.tasks.VpnConnectionManager

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import alwayson.ProbeBinder
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * One [ServiceConnection] shared by four bind sites, selected by [kind]:
 * 0 resumes a probe continuation with the received binder, 1 binds [HomeFragment],
 * 2 binds [VpnServerListFragment], any other value binds [VpnConnectionManager].
 */
internal class MultiServiceConnection(private val kind: Int, private val target: Any) : ServiceConnection {

    private fun discardComponent(name: ComponentName?) {
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val cont = target as CancellableContinuation<ProbeBinder?>
                // resume() on a continuation that already finished or was cancelled throws
                // IllegalStateException. A binder that arrives after the probe timed out must be
                // dropped here.
                if (cont.isActive) {
                    // as? gives null for any binder that is not a ProbeBinder, so the probe
                    // resumes with null instead of throwing.
                    cont.resume(binder as? ProbeBinder)
                }
            }
            1 -> {
                // Hard cast: kinds 1, 2 and the default need the service's VpnServiceBinder, and any
                // other binder throws ClassCastException.
                val vpnBinder = binder as VpnServiceBinder
                val f = target as HomeFragment
                f.vpnService = vpnBinder.service
                f.bound = true
            }
            2 -> {
                val vpnBinder = binder as VpnServiceBinder
                val f = target as VpnServerListFragment
                f.vpnService = vpnBinder.service
                f.bound = true
                Log.i("VpnServerListFragment", "VpnConnectionService bound")
            }
            else -> {
                val vpnBinder = binder as VpnServiceBinder
                val manager = target as VpnConnectionManager
                manager.service = vpnBinder.service
                manager.bound = true
                Log.i("VpnConnectionManager", "VPN Service bound successfully")
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            // The probe binding is unbound by its caller, so a disconnect needs no handling here.
            0 -> {
            }
            1 -> {
                val f = target as HomeFragment
                // Android keeps the binding after the service process dies and may call
                // onServiceConnected again on restart. Until then, the reference is cleared and
                // the flag is false.
                f.vpnService = null
                f.bound = false
            }
            2 -> {
                val f = target as VpnServerListFragment
                f.vpnService = null
                f.bound = false
                Log.w("VpnServerListFragment", "VpnConnectionService unbound")
            }
            else -> {
                val manager = target as VpnConnectionManager
                manager.service = null
                manager.bound = false
                Log.w("VpnConnectionManager", "VPN Service disconnected")
            }
        }
    }
}
