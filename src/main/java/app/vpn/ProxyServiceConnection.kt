package app.vpn

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.CompletableDeferred

/**
 * The prewarm's bind of an engine's warm service ([EnginePrewarmer.warmAndAwait2]): [connected]
 * completes once the service's process answers the bind. The bind is released later
 * (DispatchRunnable kind 5).
 */
class ProxyServiceConnection(private val connected: CompletableDeferred<Unit>) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        connected.complete(Unit)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
