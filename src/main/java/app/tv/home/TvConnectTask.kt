/*
 * Resolves a connect state off the main thread through TvLoadServersTask, then acts on the
 * activity: it connects at once, requests VPN permission, or shows a message. The pending target,
 * the permission launcher and the message area all belong to the activity.
 */
package app.tv.home

import android.content.Context
import android.net.VpnService
import de.blinkt.openvpn.tv.TvActivity
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolve the target then connect or prompt for VPN permission. */
internal class TvConnectTask(
    private val activity: TvActivity,
    private val context: Context,
) {
    suspend fun run() {
        when (val s = withContext(Dispatchers.IO) { TvLoadServersTask(activity, context).run() }) {
            is ReadyState -> {
                // VpnService.prepare returns an intent while the user has not yet granted VPN
                // consent and null once it has; an exception here is treated like null, so the
                // connection starts directly.
                val intent = runCatching { VpnService.prepare(activity) }.getOrNull()
                if (intent != null) {
                    activity.vpnConfig = s.target
                    activity.vpnPermissionLauncher.launch(intent)
                } else {
                    activity.startConnection(s.target)
                }
            }
            TvStateMarker.idle -> {
                activity.showMessage(null)
                activity.refreshLocation()
            }
            TvStateMarker.loading ->
                activity.showMessage(activity.getString(R.string.tv_no_servers))
            is UnavailableState -> activity.showMessage(
                activity.getString(
                    R.string.tv_location_unavailable, s.choice.city,
                    activity.getString(
                        when (s.protocol) {
                            "wireguard" -> R.string.proto_name_wireguard
                            "openvpn" -> R.string.proto_name_openvpn
                            else -> R.string.proto_name_vmpguard
                        },
                    ),
                ),
            )
        }
    }
}
