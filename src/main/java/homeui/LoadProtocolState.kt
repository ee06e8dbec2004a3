package homeui

import android.content.Context
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.VpnProtocols

/** refreshServerViews' launch: the protocol button shows the protocol in use (the connected one, else the preferred). */
class LoadProtocolState(private val fragment: HomeVariantAFragment, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val protocol = withContext(Dispatchers.IO) { VpnProtocols.getActiveProtocol(context) }
        if (fragment.view != null) fragment.setProtocolButton(protocol)
    }
}
