/*
 * Runs one automatic connect attempt. It checks a feature flag, any existing or starting
 * connection, sign-in and paid access, then waits for the network and remote config. It then
 * builds an ordered plan of server targets and hands it to climbLadder under a 150-second budget.
 * Each check that stops the run returns its own LadderOutcome instead of throwing. The object also
 * holds state shared with the job classes: lock guards vpnHandle and the listener list, and
 * LadderRunJob writes lastRunAt after each run.
 */
package app.alwayson

import account.PaywallChecker
import android.content.Context
import app.core.RungResolver
import app.server.Eligibility
import billing.SubscriptionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.RemoteConfig
import deferred.RunSource
import deferred.RunState
import flags.ThemeColors
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import polling.NetworkProbe
import product.ProductRegistry
import startup.AppInit
import vpn.multiproto.MultiProtoManager

object AlwaysOnController {

    /**
     * isVpnActive reads this under lock, and counts it as active only while it is non-null and its
     * job is still active.
     */
    var vpnHandle: Job? = null

    /**
     * Holds the elapsedRealtime at which the last run finished, set by LadderRunJob whether the
     * run returned or threw.
     */
    @Volatile var lastRunAt: Long = 0L

    val lock = Any()

    /**
     * Holds callbacks for the next finished run only: LadderRunJob copies and clears this list
     * under lock, so a listener must be added again to hear later runs.
     */
    val listeners = mutableListOf<(LadderOutcome) -> Unit>()
    /**
     * SupervisorJob keeps one failing child from cancelling the other coroutines launched in this
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun runLadder(context: Context, trigger: String): LadderOutcome {
        logEvent("always_on_start trigger=$trigger")
        // The flag defaults to true, so the ladder runs unless it is switched off explicitly.
        if (!ThemeColors.getBoolean("always_on_ladder_enabled", true)) return LadderOutcome.Disabled

        if (ProductRegistry.isConnected() || ProductRegistry.isConnecting() || MultiProtoManager.isCoordinatorActive()) {
            return LadderOutcome.AlreadyActive
        }

        // Same gate as the manual connect button: signed in first, then paid access.
        val applicationContext = context.applicationContext
        AppInit.initialize(applicationContext)
        // A check that throws counts as false, so a failing sign-in lookup gives NEEDS_LOGIN and a
        // failing access lookup gives NEEDS_PAYWALL rather than an exception.
        val eligibility = if (!runCatching { PaywallChecker.isSignedIn(applicationContext) }.getOrDefault(false)) {
            Eligibility.NEEDS_LOGIN
        } else if (!runCatching { SubscriptionManager.hasAccess(applicationContext, false) }.getOrDefault(false)) {
            Eligibility.NEEDS_PAYWALL
        } else {
            Eligibility.ALLOWED
        }
        if (eligibility != Eligibility.ALLOWED) return LadderOutcome.NotEligible(eligibility)

        // The result of ensureRemoteConfig is ignored, so a failed config fetch does not stop the
        // run.
        if (!waitForNetwork(context)) return LadderOutcome.NetworkUnavailable
        ensureRemoteConfig(context)

        // The last target is only reused when it was saved under the currently active account scope.
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences("always_on_last_target", 0)
        val lastTarget = runCatching {
            val batchId = prefs.getString("batch_id", null)
            val protocol = prefs.getString("protocol", null)
            val savedScope = prefs.getString("scope", null)
            val activeScope = appContext.applicationContext
                .getSharedPreferences("active_account_scope", 0).getString("scope", null) ?: "guest"
            if (!batchId.isNullOrBlank() && !protocol.isNullOrBlank() && savedScope == activeScope) {
                LastTarget(
                    batchId,
                    prefs.getString("object_id", null),
                    prefs.getString("country_code", null),
                    prefs.getString("server_name", null),
                    protocol,
                    prefs.getLong("saved_at", 0L),
                )
            } else {
                null
            }
        }.getOrNull()

        val rungs = ShowPromptBlock.rules
        val resolver = RungResolver(lastTarget, context)

        // Resolve every rule to a server; unresolved rules and repeated servers are skipped.
        val accepted = ArrayList<PlannedRung>()
        val skipped = ArrayList<SkippedRung>()
        val seen = LinkedHashSet<String>()
        rungs.forEachIndexed { index, rule ->
            val position = index + 1
            // A resolver that throws is treated the same as one that found no server.
            val target = runCatching { resolver(rule) }.getOrNull()
            if (target == null) {
                skipped.add(SkippedRung(position, rule, "no server"))
            } else {
                val serverId = target.serverId
                // Servers are compared by lowercase id, and positions are 1-based in rule order.
                // For example, rules resolving to A, a and B accept positions 1 and 3 and skip 2
                // as a duplicate.
                if (!seen.add(serverId.lowercase(Locale.ROOT))) {
                    skipped.add(SkippedRung(position, rule, "duplicate of an earlier rung ($serverId)"))
                } else {
                    accepted.add(PlannedRung(position, rule, target))
                }
            }
        }
        val plan = LadderPlan(accepted, skipped)
        if (plan.accepted.isEmpty()) return LadderOutcome.NoRungs

        val attemptCount = Ref.IntRef()
        val lastError = Ref.ObjectRef<String?>()
        // withTimeoutOrNull yields null only when the budget runs out, so the refs carry the
        // attempt count and last error out of the cancelled climb. In that case the reason falls
        // back to ladder_budget_expired when no error was recorded.
        val completed = withTimeoutOrNull(150_000L) {
            climbLadder(plan, context, attemptCount, lastError)
        }
        return completed ?: run {
            RunState.source = RunSource.USER
            LadderOutcome.BudgetExpired(attemptCount.element, lastError.element ?: "ladder_budget_expired")
        }
    }

    fun logEvent(message: String) {
        runCatching { FirebaseCrashlytics.getInstance().log("[AlwaysOn] $message") }
    }

    fun isVpnActive(): Boolean = synchronized(lock) {
        vpnHandle?.isActive == true
    }

    /**
     * Reachability is probed before the deadline is checked, so a network that is already up
     * returns true at once. Otherwise it polls each second for up to 60 seconds.
     */
    suspend fun waitForNetwork(context: Context): Boolean {
        val deadline = android.os.SystemClock.elapsedRealtime() + 60_000L
        while (true) {
            if (NetworkProbe.isReachable(context)) return true
            if (android.os.SystemClock.elapsedRealtime() >= deadline) return false
            delay(1_000L)
        }
    }

    /**
     * Waits up to 3 seconds for readiness. With values pending, it refreshes only when no fetch
     * time is stored or the cache is over 5 minutes old, and returns true without awaiting the
     * refresh. Otherwise it returns the result of a fetch with a 10-second limit.
     */
    suspend fun ensureRemoteConfig(context: Context): Boolean {
        val remote = RemoteConfig.instance(context)
        remote.awaitReady(3_000L)
        if (remote.pending.isNotEmpty()) {
            val cachedAt = remote.prefs.value.getLong("fetched_at", 0L)
            val stale = cachedAt == 0L ||
                System.currentTimeMillis() - cachedAt > 300_000L
            if (stale || remote.pending.isEmpty()) remote.refresh(null)
            return true
        }
        return remote.fetch(10_000L)
    }
}
