package app.alwayson

import android.content.Context
import android.os.SystemClock
import app.vpn.ConnectCancelled
import app.vpn.ConnectFailedState
import app.vpn.ConnectTokenFetchJob
import app.vpn.ConnectedState
import app.vpn.ConnectState
import app.vpn.MultiProtocolManager
import killswitch.VpnIntent
import killswitch.VpnIntentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import vpn.state.VpnConnectionState
import kotlin.jvm.internal.Ref

/**
 * The connect ladder: walks [LadderPlan.planned] in order, one connect attempt
 * per rung (via [ConnectTokenFetchJob]), stopping at the first rung that
 * connects ([Connected]). A failed rung records its reason and the ladder moves
 * on to the next one.
 *
 * - [Idle.CHECKED] is returned when another session is active or the attempt
 *   was cancelled;
 * - [Exhausted] carries the attempt count and the last failure reason.
 */
internal class ConnectLadderCoroutine(private val plan: LadderPlan, private val attempts: Ref.IntRef, private val context: Context, private val lastReason: Ref.ObjectRef<String?>) {
    /**
     * Returns Connected, Idle.CHECKED or Exhausted.
     */
    suspend operator fun invoke(): ProbeResult {
        for (rung in plan.planned) {
            // never start a rung while another session is connected, connecting or being started
            if (VpnConnectionState.isConnected() || VpnConnectionState.isInProgress() || MultiProtocolManager.isConnectActive()) {
                Timber.d("another session started before rung ${rung.index} — stopping the ladder")
                return Idle.CHECKED
            }
            // The count adds to the value the IntRef already holds. It counts only rungs actually
            // started.
            attempts.element += 1
            val srv = rung.rule
            val node = rung.server
            val requested = srv.protocol.wire
            Timber.d("rung ${rung.index} $requested@${rung.rule.target} batch=${node.batchId} → connecting")
            // Each rung sets SWITCHING. Every return after an attempt puts the intent back to
            // USER.
            VpnIntentState.setIntent(VpnIntent.SWITCHING)
            // elapsedRealtime() is monotonic milliseconds, so elapsedMs is not affected by clock
            // changes.
            val startNs = SystemClock.elapsedRealtime()
            val outcome: ConnectState = withContext(Dispatchers.Main) {
                ConnectTokenFetchJob(context, node.batchId, node.countryCode, node.displayName)
            }
            val elapsedMs = SystemClock.elapsedRealtime() - startNs
            // Any ConnectionState not listed falls through to the next rung without recording a
            // reason.
            when (outcome) {
                is ConnectedState -> {
                    VpnIntentState.intent = VpnIntent.USER
                    Timber.d("rung ${rung.index} → CONNECTED in ${elapsedMs}ms (requested=$requested actual=${outcome.protocol.wire})")
                    return Connected(rung.index, requested, outcome.protocol.wire)
                }
                // a cancelled attempt ends the ladder instead of moving on to the next rung
                is ConnectCancelled -> {
                    VpnIntentState.intent = VpnIntent.USER
                    Timber.d("rung ${rung.index} → CANCELLED after ${elapsedMs}ms (a newer connect or a disconnect took over)")
                    return Idle.CHECKED
                }
                is ConnectFailedState -> {
                    // Only the latest failure reason is kept. Exhausted reports the last rung's
                    // reason.
                    lastReason.element = outcome.reason
                    Timber.d("rung ${rung.index} → FAILED in ${elapsedMs}ms (${outcome.reason})")
                }
            }
        }
        // Reached when every started rung failed or the rung list is empty. With no rungs,
        // attempts and the reason are the values passed in.
        VpnIntentState.intent = VpnIntent.USER
        return Exhausted(attempts.element, lastReason.element)
    }
}
