package app.vpn

import app.vpn.callbacks.TaskDispatcher
import de.blinkt.openvpn.vpnservice.model.VpnProtocol

/**
 * Holds one engine per protocol and which one is active. Every engine reports to the router,
 * which hands the report on to [releaseListener], the waiter of the current bring-up.
 */
class EngineRouter(@JvmField val engines: Map<VpnProtocol, VpnEngine>) {
    @JvmField @Volatile var activeProtocol: VpnProtocol? = null
    @JvmField @Volatile var releaseListener: TaskDispatcher? = null

    init {
        // Any kind but 5 makes TaskDispatcher.propagateState forward to this router's listener.
        engines.values.forEach { it.setCallback(TaskDispatcher(6, this)) }
    }

    /** Stops the active engine, if any, without waiting. */
    fun shutdownActive() {
        val protocol = activeProtocol ?: return
        activeProtocol = null
        engines[protocol]?.disconnect()
    }

    /** Stops the active engine, if any, and waits until its tunnel is released. */
    suspend fun teardownActiveAndAwait() {
        val protocol = activeProtocol ?: return
        activeProtocol = null
        engines[protocol]?.stopAndAwaitRelease()
    }
}
