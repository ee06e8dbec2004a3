package homeui

import android.content.Context
import app.home.protocolcommithandler
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.CoroutineScope

/**
 * trackProtocolSwitch's launch: the picked protocol [to] is committed (ProtocolCommitHandler), a
 * switch of the live tunnel when [transactional], else the next connect's protocol.
 */
class SwitchProtocol(
    private val fragment: HomeVariantAFragment,
    private val source: String,
    private val transactional: Boolean,
    private val to: String,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.protocolcommithandler(context, to, transactional, to)
    }
}
