package homeui

import android.content.Context
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.VpnProtocols

/**
 * restoreMapSelection's launch when no selection is stored: once the server list is there (it
 * waits for it off the main thread), the map shows its servers for the protocol in use.
 */
class DeriveMapSelection(private val fragment: HomeVariantAFragment, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val protocol = withContext(Dispatchers.IO) {
            AwaitServerList(context).invoke(this)
            VpnProtocols.getActiveProtocol(context)
        }
        if (fragment.view != null) fragment.reDeriveMap(protocol)
    }
}
