/*
 * Runs the always-on connection ladder end to end: it exits early on a disabled flag, an already
 * active VPN or a failed login/subscription gate, then waits for network and the server pool,
 * turns each rule in LadderRules into a planned or skipped rung, and runs the plan under a 150 s
 * budget. Cheap checks come first, so no waiting or planning happens when the ladder cannot run.
 * Shared state (pendingCallbacks, activeSession) is guarded by lock. LadderResultPublisher calls
 * runLadder, stamps lastUpdateMs and then drains pendingCallbacks with the result.
 */
package app.alwayson

import android.content.Context
import android.os.SystemClock
import auth.AuthState
import app.billing.Entitlements
import flags.FeatureFlags
import app.connection.ConnectGate
import app.vpn.MultiProtocolManager
import app.ladder.RungResolver
import app.handler.NetworkGuard
import app.serverlist.ServerListStore
import killswitch.VpnIntent
import killswitch.VpnIntentState
import session.SessionManager2
import vpn.state.VpnConnectionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale
import kotlin.jvm.internal.Ref

/** Координатор лестницы always-on. */
object AlwaysOnManager {

    /** Собственный scope координатора, не привязанный к UI. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Monitor for pendingCallbacks and activeSession; isSessionActive and LadderResultPublisher
     * both synchronize on it.
     */
    val lock = Any()
    /**
     * Listeners for the next ladder result; LadderResultPublisher copies and clears this list
     * under lock, so each callback runs at most once.
     */
    val pendingCallbacks = mutableListOf<(ProbeResult) -> Unit>()
    /**
     * A null or completed job counts as no active session in isSessionActive.
     */
    var activeSession: Job? = null

    @Volatile var lastUpdateMs = 0L

    /** Verbose ladder trace hook; currently does nothing. */
    fun logMessage(msg: String) {
    }

    /**
     * runCatching keeps a Crashlytics failure from propagating into the ladder or publisher that
     * logs.
     */
    fun logEvent(msg: String) {
        // Ladder events go to the Crashlytics log only.
        runCatching { FirebaseCrashlytics.getInstance().log("[AlwaysOn] $msg") }
    }

    fun isSessionActive(): Boolean = synchronized(lock) { activeSession?.isActive == true }

    /**
     * Проверки допуска, ожидание сети и пула серверов, план ступеней и прогон лестницы
     * в пределах общего бюджета 150 с.
     */
    suspend fun runLadder(context: Context, trigger: String): ProbeResult {
        logMessage("start trigger=$trigger")
        logEvent("always_on_start trigger=$trigger")
        // The flag defaults to true, so the ladder runs unless the flag is explicitly off.
        if (!FeatureFlags.getBoolean("always_on_ladder_enabled", true)) {
            return Idle.DISABLED
        }
        // A connected VPN, a connect in progress or an active multi-protocol connect each
        // short-circuits before any gate or network work.
        if (VpnConnectionState.isConnected() || VpnConnectionState.isInProgress() || MultiProtocolManager.isConnectActive()) {
            return Idle.ALREADY_ACTIVE
        }
        val gate = connectGate(context)
        if (gate != ConnectGate.ALLOWED) {
            logMessage("not eligible to connect ($gate) — same gate as the Secure button")
            return NotEligible(gate)
        }
        // Waits up to 60 s; on failure the server pool is never touched.
        if (!waitForNetwork(context)) {
            return Unavailable.INSTANCE
        }
        // The Boolean result is not checked; planning proceeds either way.
        ensureServerPool(context)

        val lastTarget = loadLastTarget(context)
        logMessage("last connected = " + (lastTarget?.let { "${it.batchId} (${it.protocol})" } ?: "none"))
        val resolve = RungResolver(lastTarget, 3, context)
        val planned = ArrayList<PlannedRung>()
        val skipped = ArrayList<SkippedRung>()
        val seen = LinkedHashSet<String>()
        // Rung indices are 1-based, and a resolver exception is treated like a null server.
        // Example: servers "Nl-1", "nl-1", none give rung 1 planned, rung 2 skipped as duplicate,
        // rung 3 skipped with "no server".
        LadderRules.rules.forEachIndexed { i, rule ->
            val index = i + 1
            val server = runCatching { resolve(rule) }.getOrNull()
            if (server == null) {
                skipped.add(SkippedRung(index, rule, "no server"))
            } else {
                // Один и тот же сервер (без учёта регистра) зондируем только раз.
                if (!seen.add(server.name.lowercase(Locale.ROOT))) {
                    skipped.add(SkippedRung(index, rule, "duplicate of an earlier rung (${server.name})"))
                } else {
                    planned.add(PlannedRung(index, rule, server))
                }
            }
        }
        val plan = LadderPlan(planned, skipped)
        for (rung in skipped) {
            logMessage("rung ${rung.index} ${rung.rule.protocol.wire}@${rung.rule.target} → SKIPPED (${rung.reason})")
        }
        // When every rung is skipped, Unknown is returned without starting the timed run.
        if (plan.planned.isEmpty()) {
            return Unknown.INSTANCE
        }

        // Ref holders let the ladder report progress that outlives the timeout cancellation, so
        // Exhausted can carry the rung count and last failure.
        val rungsTried = Ref.IntRef()
        val lastFailure = Ref.ObjectRef<String?>()
        val result = withTimeoutOrNull(150_000L) { ConnectLadderCoroutine(plan, rungsTried, context, lastFailure)() }
        if (result == null) {
            // On budget expiry the intent is set back to USER; with no recorded failure the reason
            // becomes "ladder_budget_expired".
            VpnIntentState.intent = VpnIntent.USER
            logMessage("ladder budget 150000ms expired after ${rungsTried.element} rung(s)")
            return Exhausted(rungsTried.element, lastFailure.element ?: "ladder_budget_expired")
        }
        return result
    }

    /** Тот же допуск, что и у кнопки Secure: вход, затем доступ по подписке. */
    private fun connectGate(ctx: Context): ConnectGate {
        val appContext = ctx.applicationContext
        SessionManager2.init(appContext)
        // Exceptions count as false, so an erroring check yields NEEDS_LOGIN or NEEDS_PAYWALL
        // rather than ALLOWED; login is checked before subscription.
        if (!runCatching { AuthState.isAuthenticated(appContext) }.getOrDefault(false)) {
            return ConnectGate.NEEDS_LOGIN
        }
        if (!runCatching { Entitlements.hasAccess(appContext, false) }.getOrDefault(false)) {
            return ConnectGate.NEEDS_PAYWALL
        }
        return ConnectGate.ALLOWED
    }

    /** Последняя цель, если она сохранена для текущего аккаунта; иначе null. */
    private fun loadLastTarget(context: Context): LastTarget? {
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences("always_on_last_target", Context.MODE_PRIVATE)
        // Any exception while reading preferences yields null.
        return runCatching {
            val batchId = prefs.getString("batch_id", null)
            val protocol = prefs.getString("protocol", null)
            val savedScope = prefs.getString("scope", null)
            val activeScope = appContext.applicationContext
                .getSharedPreferences("active_account_scope", Context.MODE_PRIVATE)
                .getString("scope", null) ?: "guest"
            // Both batchId and protocol must be non-blank and the saved scope must equal the
            // active one (missing means "guest"); the other fields may be null and saved_at
            // defaults to 0.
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
    }

    /** Ждёт появления сети (до 60 с); false, если не дождались. */
    suspend fun waitForNetwork(context: Context): Boolean {
        // The deadline uses elapsedRealtime, so wall-clock changes do not affect it; connectivity
        // is polled once per second, so the wait can run about a second past 60 s.
        val deadline = SystemClock.elapsedRealtime() + 60_000L
        var waytElapsed = 0
        while (!NetworkGuard.isConnected(context)) {
            if (waytElapsed == 0) waytElapsed = 1
            if (SystemClock.elapsedRealtime() >= deadline) return false
            delay(1_000)
        }
        return true
    }

    /** Ждёт загрузки пула серверов (до 3 с); непустой пул обновляет, пустой — тянет заново (до 10 с). */
    suspend fun ensureServerPool(context: Context): Boolean {
        val pool = ServerListStore.get(context)
        // The hydration result is ignored; only the snapshot decides the branch.
        pool.awaitHydrated(3_000L)
        if (pool.snapshot.isNotEmpty()) {
            if (!pool.isRefreshing()) {
                pool.addListener(null)
            }
            return true
        }
        // An empty pool returns whatever ensureLoaded reports within 10 s.
        return pool.ensureLoaded(10_000L)
    }
}
