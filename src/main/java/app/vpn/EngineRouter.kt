package app.vpn

import analytics.ConnectionAnalytics
import android.content.Context
import android.util.Log
import app.vpn.callbacks.TaskDispatcher
import de.blinkt.openvpn.vpnservice.model.BestInBatchServerV2
import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response
import de.blinkt.openvpn.vpnservice.model.ConnectionResolution
import de.blinkt.openvpn.vpnservice.model.IntelligenceDataV2
import de.blinkt.openvpn.vpnservice.model.VpnProtocol
import de.blinkt.openvpn.vpnservice.model.resolveConnection
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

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

    /**
     * Brings up the engine for the protocol and config that the backend picked in [server], after
     * stopping the active one, and waits until the engine reports UP (a session) or FAILED, or
     * [BRING_UP_TIMEOUT_MS] passes (null).
     */
    suspend fun connect(
        context: Context,
        server: BestInBatchServerV2,
        batchId: String,
        displayName: String?,
        displayCountry: String?,
        userInitiated: Boolean,
    ): ConnectedSnapshot? {
        // The pick carries the config of the one protocol that the backend selected for it.
        val selected = when {
            server.openvpnConfig != null -> VpnProtocol.OPENVPN
            server.wireguardConfig != null -> VpnProtocol.WIREGUARD
            else -> VpnProtocol.VMPGUARD
        }
        val resolution = BestInBatchV2Response(success = true, server = server, intelligenceData = IntelligenceDataV2(selectedProtocol = selected.wire)).resolveConnection()
        if (resolution !is ConnectionResolution.Resolved) {
            Log.w("VpnEngineRouter", "[VMP][ConnectFlow] Router.connect: unusable pick (${(resolution as ConnectionResolution.Failed).reason})")
            return null
        }
        val connection = resolution.connection
        val engine = engines[connection.protocol] ?: return null
        // Set before connect so that an early report is not missed; only the first report counts.
        val waker = CompletableDeferred<Boolean>()
        releaseListener = TaskDispatcher(5, waker)
        shutdownActive()
        activeProtocol = connection.protocol
        // The attempt that ConnectionAnalytics reports once it connects, as the connect flow's
        // connecting phase tracks it: only a pick with an object id and a batch id is tracked.
        val objectId = server.objectId
        val batch = server.batchId ?: batchId
        ConnectionAnalytics.reset()
        if (objectId != null && ConnectionAnalytics.isObjectIdHex(objectId) && batch.isNotBlank()) {
            // The event's slots: protocol, server id, server name, batch id.
            ConnectionAnalytics.profileName = connection.protocol.wire
            ConnectionAnalytics.connectionId = objectId
            ConnectionAnalytics.serverCountry = connection.serverName?.takeIf { it.isNotBlank() } ?: "server-$objectId"
            ConnectionAnalytics.serverHost = batch
            ConnectionAnalytics.lastAttemptMs = System.currentTimeMillis()
        }
        Log.i("VpnEngineRouter", "[VMP][ConnectFlow] Router.connect: ${connection.protocol.wire} server=${connection.serverName} userInitiated=$userInitiated")
        engine.connect(connection)
        val up = withTimeoutOrNull(BRING_UP_TIMEOUT_MS) { waker.await() } ?: false
        if (!up) {
            shutdownActive()
            return null
        }
        return ConnectedSnapshot(
            server.serverId ?: connection.serverId.toString(),
            server.serverName ?: displayName,
            server.countryCode ?: displayCountry,
            connection.protocol,
            server.objectId,
            server.batchId ?: batchId,
            server.latitude,
            server.longitude,
        )
    }

    /** Stops the active engine, if any, without waiting. */
    fun shutdownActive() {
        val protocol = activeProtocol ?: return
        activeProtocol = null
        engines[protocol]?.disconnect()
    }

    /** Stops every engine, active or not, without waiting: the recovery for an orphaned tunnel. */
    fun stopAllEngines() {
        activeProtocol = null
        engines.values.forEach { it.disconnect() }
    }

    /** After a teardown: no engine stays active and every engine's service is told to stop. */
    fun reset() = stopAllEngines()

    /** Stops the active engine, if any, and waits until its tunnel is released. */
    suspend fun teardownActiveAndAwait() {
        val protocol = activeProtocol ?: return
        activeProtocol = null
        engines[protocol]?.stopAndAwaitRelease()
    }

    companion object {
        /** How long a bring-up may take before the connect counts as failed. */
        const val BRING_UP_TIMEOUT_MS = 30_000L
    }
}
