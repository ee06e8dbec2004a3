/*
 * Decides whether a tunnel carries traffic by running rounds of parallel HTTP probes and accepting
 * the first 204, or a positive fallback answer if no non-204 status has been seen. verify runs the
 * rounds with a pause between them. probeRound races every probe with select and cancels the
 * losers. probeWithTimeout caps each call and maps timeouts and exceptions to a null status.
 */
package app.tunnel

import android.util.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Verifies that traffic flows through the tunnel by sending parallel HTTP 204 probes to several
 * endpoints and returning on the first success.
 */
class TunnelVerifier(
    private val rounds: Int,
    private val httpProbe: suspend (String) -> ProbeOutcome,
    private val ipFallback: TunnelInfoSource?
) {
    private val targets: List<String> = PROBE_URLS
    /**
     * Fixed pause before every round after the first; rounds = 3 gives two pauses, 600 ms in
     * total.
     */
    private val backoffMs: Long = 300L
    /**
     * Each HTTP probe is cut off after this many milliseconds, so no single target can hold up a
     * round for longer than this.
     */
    private val perProbeTimeoutMs: Long = 1_200L
    private val delayFn: suspend (Long) -> Unit = { kotlinx.coroutines.delay(it) }

    companion object {
        val PROBE_URLS = listOf(
            "http://connectivitycheck.gstatic.com/generate_204",
            "http://www.google.com/generate_204",
            "http://cp.cloudflare.com/generate_204"
        )
    }

    /**
     * Try up to [rounds] times. Returns [Connected] if any round gets a 204,
     * [Failed] if all rounds return non-204 or time out.
     *
     * If [ipFallback] reports connectivity before any non-204 response was seen,
     * the tunnel is accepted without an HTTP 204.
     */
    suspend fun verify(): ConnectResult {
        Log.i(
            "TunnelVerifier",
            "[VMP][ConnectFlow] Verify START: targets=${targets.size} rounds=$rounds " +
                "ipFallback=${ipFallback != null} perProbeTimeoutMs=$perProbeTimeoutMs"
        )
        // Carried across rounds: once any round sees a non-204 status, this stays true and keeps
        // the fallback from accepting the tunnel in every later round.
        var sawNon204 = false
        for (round in 0 until rounds) {
            if (round > 0) {
                Log.i(
                    "TunnelVerifier",
                    "[VMP][ConnectFlow] Verify: round $round backoff ${backoffMs}ms"
                )
                delayFn(backoffMs)
            }
            val outcome = probeRound(sawNon204, round)
            when (outcome) {
                is RoundResult.ConnectedProbe -> {
                    Log.i(
                        "TunnelVerifier",
                        "[VMP][ConnectFlow] Verify OK: via ${outcome.target} " +
                            "(${outcome.latencyMs}ms) round=$round"
                    )
                    return Connected(outcome.target, outcome.latencyMs)
                }
                is RoundResult.NoSuccess -> {
                    sawNon204 = outcome.sawNon204
                    Log.i(
                        "TunnelVerifier",
                        "[VMP][ConnectFlow] Verify: round $round no success " +
                            "(sawNon204=$sawNon204)"
                    )
                }
            }
        }
        // The reason depends only on whether some status other than 204 ever arrived; rounds = 0
        // skips the loop and yields tunnel_up_probe_timeout.
        val reason = if (sawNon204) "captive_portal_or_hijack" else "tunnel_up_probe_timeout"
        Log.w(
            "TunnelVerifier",
            "[VMP][ConnectFlow] Verify FAILED after $rounds round(s): $reason"
        )
        return Failed(reason)
    }

    /** Runs one parallel probe round across all [targets], racing [ipFallback] if set. */
    private suspend fun probeRound(sawNon204: Boolean, round: Int): RoundResult = coroutineScope {
        // All targets and the fallback start at once as children of this scope, so they run
        // concurrently instead of one after another.
        val deferreds = targets.map { target ->
            async { target to probeWithTimeout(target) }
        }
        val fallbackDeferred = ipFallback?.let { src ->
            async { probeIpFallback(src) }
        }
        val pending = deferreds.toMutableList()
        var sawNon204NowSeen = sawNon204
        var fallbackPending: Deferred<Boolean>? = fallbackDeferred

        while (true) {
            if (pending.isEmpty() && fallbackPending == null) break

            // select resumes with whichever still-pending deferred finishes first; finished ones
            // must leave pending or fallbackPending, or their onAwait would be picked again at
            // once and the loop would never end.
            val selected = select<SelectResult> {
                for (deferred in pending) {
                    deferred.onAwait { SelectResult.Http(deferred, it) }
                }
                fallbackPending?.onAwait { SelectResult.FallbackResult(it) }
            }

            when (selected) {
                is SelectResult.Http -> {
                    pending.remove(selected.deferred)
                    val (target, outcome) = selected.result
                    if (outcome.status == 204) {
                        // Losers are cancelled before returning because coroutineScope otherwise
                        // waits for every remaining probe to finish.
                        deferreds.forEach { it.cancel() }
                        fallbackDeferred?.cancel()
                        return@coroutineScope RoundResult.ConnectedProbe(target, outcome.latencyMs)
                    }
                    // A null status, from a timeout or a thrown exception, neither wins nor marks
                    // the round as having seen a non-204.
                    if (outcome.status != null) {
                        Log.i(
                            "TunnelVerifier",
                            "[VMP][ConnectFlow] Verify: round $round non-204 " +
                                "(${outcome.status}) from $target"
                        )
                        sawNon204NowSeen = true
                    }
                }
                is SelectResult.FallbackResult -> {
                    fallbackPending = null
                    // A fallback success counts only if no non-204 has arrived yet; after a 302
                    // from one target, a true fallback is ignored and the other targets decide.
                    if (selected.fallbackOk && !sawNon204NowSeen) {
                        deferreds.forEach { it.cancel() }
                        fallbackDeferred?.cancel()
                        return@coroutineScope RoundResult.ConnectedProbe("ip-connectivity", 0L)
                    }
                }
            }
        }
        RoundResult.NoSuccess(sawNon204NowSeen)
    }

    /** A probe that times out reports the timeout as its latency; one that throws reports 0. */
    private suspend fun probeWithTimeout(target: String): ProbeOutcome =
        try {
            // Both paths give a null status, so verify treats a timed-out or throwing probe like a
            // target that never answered, not like a non-204.
            withTimeoutOrNull(perProbeTimeoutMs) { httpProbe(target) }
                ?: ProbeOutcome(null, perProbeTimeoutMs)
        } catch (e: Exception) {
            ProbeOutcome(null, 0L)
        }
}
