package pelnevik

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Tunnel-up probe. Probes every configured target in parallel for an HTTP 204, optionally
 * together with an IP connectivity fallback, over up to [rounds] rounds.
 */
class TunnelVerifier(
    /** Maximum number of full probe rounds to attempt before declaring failure. */
    private val rounds: Int,
    /** Performs the HTTP probe for one target. */
    private val connector: UrlFetcher,
    /** Optional IP connectivity check probed alongside the URL targets. */
    internal val ipFallback: ProbeAllTask?,
) {
    internal val targets: List<String> = PROBE_URLS

    /** Pause inserted between consecutive rounds. */
    private val backoffMs: Long = 300L

    /** Per-probe-target timeout; a probe that runs longer counts as unreachable. */
    private val perProbeTimeoutMs: Long = 1200L

    /** Backoff delay between rounds. */
    private val backoffDelay: suspend (Long) -> Unit = { ms -> delay(ms) }

    /**
     * Runs up to [rounds] probe rounds, pausing [backoffMs] between them, and returns
     * [ProbeSuccess] on the first success or [ProbeMissed] with the failure reason.
     */
    suspend fun verifyWithRetries(): Any {
        val maxAttempts = rounds
        android.util.Log.i("TunnelVerifier",
            "[VMP][ConnectFlow] Verify START: targets=${targets.size} rounds=$maxAttempts ipFallback=${ipFallback != null} perProbeTimeoutMs=$perProbeTimeoutMs")
        var sawNon204 = false
        // With rounds of zero or less no probe runs and the result is
        // ProbeMissed("tunnel_up_probe_timeout").
        for (attempt in 0 until maxAttempts) {
            if (attempt > 0) {
                // Pause between rounds before probing again.
                android.util.Log.i("TunnelVerifier", "[VMP][ConnectFlow] Verify: round $attempt backoff ${backoffMs}ms")
                // Only rounds after the first wait, so rounds = 3 adds 2 × 300 = 600 ms of pause.
                backoffDelay(backoffMs)
            }
            // Each round gets its own scope, so it returns only after its probes finished or were
            // cancelled, and no probe overlaps the next round.
            when (val r = coroutineScope { connectRound(this@TunnelVerifier, sawNon204, attempt) }) {
                is ReachabilityChecker -> {
                    android.util.Log.i("TunnelVerifier",
                        "[VMP][ConnectFlow] Verify OK: via ${r.via} (${r.elapsedMs}ms) round=$attempt")
                    return ProbeSuccess(r.via, r.elapsedMs)
                }
                is LoadAchievementsCoroutine -> {
                    // Once true this stays true, because connectRound only ever sets the flag.
                    sawNon204 = r.sawNon204
                    android.util.Log.i("TunnelVerifier",
                        "[VMP][ConnectFlow] Verify: round $attempt no success (sawNon204=$sawNon204)")
                }
            }
        }
        // One non-204 answer in any round selects the captive-portal reason; only timeouts and
        // failures give the timeout reason.
        val reason = if (sawNon204) "captive_portal_or_hijack" else "tunnel_up_probe_timeout"
        android.util.Log.w("TunnelVerifier", "[VMP][ConnectFlow] Verify FAILED after $rounds round(s): $reason")
        return ProbeMissed(reason)
    }

    companion object {
        // Connectivity-check endpoints that answer with HTTP 204.
        internal val PROBE_URLS = listOf(
            "http://connectivitycheck.gstatic.com/generate_204",
            "http://www.google.com/generate_204",
            "http://cp.cloudflare.com/generate_204",
        )
    }

    /**
     * Runs one HTTP probe with a hard [perProbeTimeoutMs] bound. A timeout yields a null status
     * with the full budget as elapsed time; any exception yields a null status with 0 elapsed.
     */
    internal suspend fun probeWithTimeout(
        url: String,
    ): ProbeResult {
        return try {
            // When every target times out a round lasts at least 1200 ms, so rounds = 3 takes at
            // least 3 × 1200 + 600 = 4200 ms.
            withTimeoutOrNull(perProbeTimeoutMs) { connector.fetch(url) }
                ?: // Timeout: report non-204 (null status) with elapsed clamped to the budget.
                ProbeResult(null, perProbeTimeoutMs)
        } catch (e: Exception) {
            // Any failure counts as unreachable.
            ProbeResult(null, 0L)
        }
    }
}
