/*
 * Runs one bounded VPN connect attempt and records its result. run optionally waits for
 * VpnController's previous connect job, then builds a ConnectAttemptChain from the manager, retry
 * count, request and scope, and gives connectBlocking a 60 s budget. If the budget runs out, it
 * either keeps a live tunnel of the selected protocol or clears VpnController's session state,
 * tears down and broadcasts a terminal timeout disconnect. Every path ends by mapping the terminal
 * phase to an Outcome written into outcome.z.
 */
package app.vpn

import actions.IndexedAction
import android.content.Context
import android.content.Intent
import android.util.Log
import de.blinkt.openvpn.feature.support.ui.conversation.RequestAction
import device.DeviceIds
import factories.IndexedFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import state.VpnService
import state.VpnStatus

class ConnectTimeoutJob(
    private val manager: ProtocolManager,
    private val retries: Int,
    private val request: qi.o_2,
    private val context: Context,
    private val outcome: qi.s_2,
    private val serverName: String,
    private val serverId: String,
    private val useSslHardening: Boolean,
    private val protocolTag: String
) {
    suspend fun run(scope: CoroutineScope) {
        // With the hardening flag on (default), wait for the previous connect job first.
        if (DeviceIds.context?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)?.getBoolean("use_connect_crash_hardening", true) ?: true) {
            // The flag defaults to true when no context is available or the preference is absent.
            // Any exception from the join is swallowed, so the new attempt still proceeds.
            runCatching { VpnController.connectJob?.join() }
        }
        val chain = ConnectAttemptChain(
            manager,
            SuspendAction(4, null),
            IndexedAction(21),
            RequestAction(request, context, serverName, serverId, 1),
            IndexedFactory(2),
            ContextStep(context, null),
            IndexedAction(22),
            retries,
            FlagAction(0, useSslHardening),
            ScopeStep(scope, context, null),
        )
        // Overall budget for the whole attempt chain.
        val phase = withTimeoutOrNull(60_000L) { chain.connectBlocking(protocolTag) }
        // A null phase means withTimeoutOrNull cancelled connectBlocking at 60000 ms. A non-null
        // phase skips this cleanup entirely.
        if (phase == null) {
            // Keep a live tunnel of the selected protocol; otherwise tear down.
            val session = VpnController.liveSession
            // The session is kept only when request.z is false and the active manager's protocol
            // is non-null and equals the live session's protocol. A null session or a protocol
            // mismatch falls through to teardown. Because selected is non-null, keep also implies
            // that session is non-null, which the !! below relies on.
            val keep = run {
                val selected = VpnController.activeManager?.protocol
                (!request.z) && selected != null && selected == session?.protocol
            }
            if (keep) {
                Log.w(
                    "MultiProtoMgr",
                    "[VMP][ConnectFlow] Manager.connect: overall budget 60000ms expired before bring-up \u2014 keeping the live ${session!!.protocol.wire} tunnel"
                )
                VpnController.keepLiveSession(context, session)
            } else {
                Log.w(
                    "MultiProtoMgr",
                    "[VMP][ConnectFlow] Manager.connect: overall budget 60000ms expired \u2014 cancelling + tearing down so the user can restart"
                )
                // The session flags are cleared before cancel and tearDown. tearDown failures are
                // ignored, so the DISCONNECTED status and the broadcast below are still published.
                VpnController.connected = false
                VpnController.liveSession = null
                VpnController.cancel(context)
                runCatching { VpnController.tearDown() }
                VpnService.setState(null, null, null, null, VpnStatus.DISCONNECTED, false)
                // Report the timeout as a terminal disconnect of a connect attempt.
                val disconnectedIntent =
                    Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").apply {
                        setPackage(context.packageName)
                        putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "timeout")
                        putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", true)
                        putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true)
                    }
                context.sendBroadcast(disconnectedIntent)
            }
        }
        // A timeout maps to FailureOutcome("timeout"). A FailedQueueItem uses its message, falling
        // back to its code when the message is null. Any other phase type becomes
        // unexpected_terminal_phase.
        val result: Outcome = when (phase) {
            null -> FailureOutcome("timeout")
            is ConnectedQueueItem -> ProtocolOutcome(
                phase.protocol,
                phase.details,
                phase.endpoint
            )
            is FailedQueueItem -> FailureOutcome(phase.message ?: phase.code)
            else -> FailureOutcome("unexpected_terminal_phase")
        }
        outcome.z = result
    }
}
