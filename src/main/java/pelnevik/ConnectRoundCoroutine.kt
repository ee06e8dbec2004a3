/*
 * Runs one verification round by starting a probe for each target and the optional IP fallback,
 * then repeatedly selecting whichever pending job finishes first. A 204 wins at once. The IP
 * fallback wins only if no earlier round, and no reply so far in this round, was a non-204.
 * Otherwise the accumulated non-204 flag is returned.
 */
package pelnevik

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select

/** One round of verification: waits for the first target to return 204, or for the IP fallback to succeed, or for everything to finish without success. */
internal suspend fun CoroutineScope.connectRound(verifier: TunnelVerifier, sawNon204Before: Boolean, round: Int): VerifyRound {
    val started = verifier.targets.map { t -> async { t to verifier.probeWithTimeout(t) } }
    val ipFallbackJob = verifier.ipFallback?.let { fb -> async { probeStatus(fb) } }
    val remaining = started.toMutableList()
    var ipJob: Deferred<Boolean>? = ipFallbackJob
    var sawNon204 = sawNon204Before
    while (remaining.isNotEmpty() || ipJob != null) {
        // Copied to a val so that the select builder captures a stable reference that can be
        // smart-cast.
        val currentIpJob = ipJob
        val pick = select<ConversationEvent> {
            for (other in remaining)
                // The Deferred is kept with its result so the finished job can be removed from
                // remaining.
                other.onAwait { DiskCache(other, it) }
            if (currentIpJob != null) currentIpJob.onAwait { ConfigBuilder(it) }
        }
        when (pick) {
            is DiskCache -> {
                remaining.remove(pick.job)
                val target = pick.outcome.first
                val code = pick.outcome.second.status
                if (code == 204) {
                    started.forEach { it.cancel() }
                    ipFallbackJob?.cancel()
                    return ReachabilityChecker(target, pick.outcome.second.elapsedMs)
                }
                // A null status comes from a timeout or failure and does not set the non-204 flag.
                if (code != null) {
                    sawNon204 = true
                    android.util.Log.i("TunnelVerifier", "[VMP][ConnectFlow] Verify: round $round non-204 ($code) from $target")
                }
            }
            is ConfigBuilder -> {
                ipJob = null
                if (pick.reachable && !sawNon204) {
                    started.forEach { it.cancel() }
                    ipFallbackJob?.cancel()
                    return ReachabilityChecker("ip-connectivity", 0L)
                }
            }
        }
    }
    return LoadAchievementsCoroutine(sawNon204)
}
