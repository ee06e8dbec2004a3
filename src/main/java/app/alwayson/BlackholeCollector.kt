package app.alwayson

import android.content.Context
import app.vpn.VpnStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/**
 * Из состояния VPN берём только ks; повторяющиеся значения отсекаем, так что ожидание
 * перезапускается лишь при смене ks.
 */
class BlackholeCollector(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without distinctUntilChanged, every state update with the same ks would restart the 15 s
        // wait, and the probe might never run.
        flow<Boolean> { VpnStatus.state.collect(FlowBooleanMapper(this, 0)) }
            .distinctUntilChanged()
            .collectLatest(BlackholeWaiter(scope, context))
    }
}
