/*
 * The members and kinds of app.alwayson.MultiServiceConnection (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into MultiServiceConnection when what it uses comes in.
 */
package app.alwayson

import android.util.Log
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment

final class MultiServiceConnectionPending {

    // cases of: override fun onServiceConnected(name: ComponentName?, binder: IBinder?)
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (kind) {
            2 -> {
                val vpnBinder = binder as VpnServiceBinder
                val f = target as VpnServerListFragment
                f.vpnService = vpnBinder.service
                f.bound = true
                Log.i("VpnServerListFragment", "VpnConnectionService bound")
            }
        }
    }

    // cases of: override fun onServiceDisconnected(name: ComponentName?)
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            2 -> {
                val f = target as VpnServerListFragment
                f.vpnService = null
                f.bound = false
                Log.w("VpnServerListFragment", "VpnConnectionService unbound")
            }
        }
    }

}
