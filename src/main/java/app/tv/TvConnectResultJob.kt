/*
 * Launches in the given scope, resolves the state on the IO dispatcher through TvConnectJob, and
 * branches back on the scope's context: a ready target connects after a VPN permission check, and
 * the other states end in showToastAndRunPending.
 */
package app.tv

import android.content.Context
import android.net.VpnService
import de.blinkt.openvpn.tv.TvActivity
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resolves the connect state off the main thread and acts on it: Ready, Idle,
 * Loading or Unavailable.
 */
internal fun TvActivity.TvConnectResultJob(scope: CoroutineScope, context: Context) {
    scope.launch {
        val state = withContext(Dispatchers.IO) { TvConnectJob(context) }
        when (state) {
            is ReadyState -> {
                // Check VPN permission before connecting.
                val prepareIntent = try {
                    VpnService.prepare(this@TvConnectResultJob)
                } catch (_: Throwable) {
                    null // treat errors as "permission granted" — connect proceeds
                }
                // A non-null intent means VPN access must be granted first, so the target is
                // stored in connectParams and the permission request is launched instead of
                // connecting now.
                if (prepareIntent != null) {
                    connectParams = state.target
                    vpnPermissionLauncher.launch(prepareIntent)
                } else {
                    connectProfile(state.target)
                }
            }
            // Idle passes a null message and then refreshes the locations.
            LoadingState.IDLE -> {
                showToastAndRunPending(null)
                refreshLocations()
            }
            LoadingState.LOADING -> showToastAndRunPending(getString(R.string.tv_no_servers))
            is UnavailableState -> {
                // Any protocol other than wireguard and openvpn gets the vmpguard name.
                val protoLabel = getString(when (state.protocol) {
                    "wireguard" -> R.string.proto_name_wireguard
                    "openvpn"   -> R.string.proto_name_openvpn
                    else        -> R.string.proto_name_vmpguard
                })
                showToastAndRunPending(getString(R.string.tv_location_unavailable, state.choice.city, protoLabel))
            }
        }
    }
}
