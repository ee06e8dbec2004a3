/*
 * Bounds one connect attempt to a 60000 ms budget and writes the resulting ConnectState into the
 * shared outcome ref. It may first wait for a pending teardown, then builds a ConnectCoordinator
 * from the session details and runs it through SuspendLookup under AppUtils.runWithTimeoutOrNull.
 * A null phase counts as expiry. In that case the live tunnel is kept and announced when the
 * engines already run the current session's protocol and the callbacks flag is unset. Otherwise
 * the manager state is torn down and a terminal timeout disconnect is broadcast.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.util.Log
import app.auth.AppActions
import app.log.AppLog
import app.media.ResultMapper
import app.vpn.util.AppUtils
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState

/**
 * The overall 60s safety net of the connect flow.
 */
private suspend fun CoroutineScope.ConnectTimeoutCoroutine(
    profile: EngineRouter,
    attempt: Int,
    callbacks: Ref.BooleanRef,
    context: Context,
    outcome: Ref.ObjectRef<ConnectState>,
    sessionId: String,
    sessionKey: String,
    wasConnectAttempt: Boolean,
    serverName: String,
) {
    val appContext = MultiProtocolManager.appContext
    // Hardening is on by default: a missing app context or a missing key both yield true.
    val hardeningSecondWaitOn = appContext?.getSharedPreferences("feature_flags", 0)
        ?.getBoolean("use_connect_crash_hardening", true) ?: true

    if (hardeningSecondWaitOn) {
        try {
            // Lets a pending teardown finish before the new attempt starts; any throw from the
            // join is swallowed so the attempt still proceeds.
            MultiProtocolManager.teardownJob?.join()
        } catch (_: Throwable) {
        }
    }

    val coordinator = ConnectCoordinator(
        profile,
        ResolveBatchContinuation(4, null),
        ResultMapper(20),
        ConversationCallback(callbacks, context, sessionId, sessionKey, 1),
        AppActions(2),
        TeardownContinuation(context, null),
        ResultMapper(21),
        attempt,
        PredicateTask(0, wasConnectAttempt),
        WireReachabilityProbe(this, context, null)
    )
    val phase = AppUtils.runWithTimeoutOrNull(
        60000L,
        SuspendLookup(coordinator, serverName, null)
    )

    val sessionAfter = MultiProtocolManager.currentSession
    var keptExisting = false

    if (phase == null) {
        val activeProtocol = MultiProtocolManager.engines?.activeProtocol
        if (!callbacks.element && activeProtocol != null && activeProtocol == sessionAfter?.protocol) {
            // Cannot throw: activeProtocol is non-null and equals sessionAfter?.protocol, so
            // sessionAfter is non-null here.
            val kept = checkNotNull(sessionAfter)
            AppLog.x(
                "[VMP][ConnectFlow] Manager.connect: overall budget 60000ms expired before bring-up — keeping the live ",
                kept.protocol.wire, " tunnel", "MultiProtoMgr"
            )
            MultiProtocolManager.broadcastConnected(context, kept)
            keptExisting = true
        }
    }

    if (phase == null && !keptExisting) {
        Log.w(
            "MultiProtoMgr",
            "[VMP][ConnectFlow] Manager.connect: overall budget 60000ms expired — cancelling + tearing down so the user can restart"
        )
        // Clears the in-memory session and the persisted connection first; engine shutdown errors
        // are ignored so the state update and broadcast below still run.
        MultiProtocolManager.sessionActive = false
        MultiProtocolManager.currentSession = null
        MultiProtocolManager.clearPersistedConnection(context)
        try {
            MultiProtocolManager.shutdownEngines()
        } catch (_: Throwable) {
        }
        VpnConnectionState.update(
            protocol = null,
            sourceProtocol = null,
            serverLabel = null,
            backendHost = null,
            status = ConnectionStatus2.DISCONNECTED,
            warpSocksProxyActive = false,
        )
        context.sendBroadcast(Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
            // Restricts delivery to this app's own package.
            setPackage(context.packageName)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "timeout")
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", true)
            putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
        })
    }
    // Even when the live tunnel was kept, a null phase still records a "timeout" failure; a
    // FailedState prefers lastReason over reason.
    outcome.element = when (phase) {
        null -> ConnectFailedState("timeout")

        is ConnectedPhase ->
            ConnectedState(phase.protocol, phase.batchId, phase.objectId)

        is FailedState ->
            ConnectFailedState(phase.lastReason ?: phase.reason)

        else -> ConnectFailedState("unexpected_terminal_phase")
    }
}
