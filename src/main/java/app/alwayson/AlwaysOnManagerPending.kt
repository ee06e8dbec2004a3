package app.alwayson

import android.content.Context
import android.os.SystemClock
import app.auth.AuthState
import app.billing.Entitlements
import app.config.RemoteFlags
import app.connection.ConnectGate
import app.control.ConnectionController
import app.ladder.RungResolver
import app.handler.NetworkGuard
import app.servers.ServerPool
import app.session.ConnectOrigin
import app.session.ConnectOriginHolder
import app.startup.Bootstrap
import app.vpn.VpnStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale
import kotlin.jvm.internal.Ref

// The members of AlwaysOnManager that wait, moved here unchanged; the others are built in AlwaysOnManager.kt.
/** Координатор лестницы always-on. */
object AlwaysOnManager {

    val pendingCallbacks = mutableListOf<(ProbeResult) -> Unit>()

    /**
     * Проверки допуска, ожидание сети и пула серверов, план ступеней и прогон лестницы
     * в пределах общего бюджета 150 с.
     */
    suspend fun runLadder(context: Context, trigger: String): ProbeResult {
        logMessage("start trigger=$trigger")
        logEvent("always_on_start trigger=$trigger")
        // A missing flag counts as enabled.
        if (!RemoteFlags.getBoolean("always_on_ladder_enabled", true)) {
            return LadderSkipped.DISABLED
        }
        // If the VPN is already up, connecting or busy, the ladder does not start a competing
        // connection.
        if (VpnStatus.isConnected() || VpnStatus.isConnecting() || ConnectionController.isBusy()) {
            return LadderSkipped.ALREADY_ACTIVE
        }
        val gate = connectGate(context)
        if (gate != ConnectGate.ALLOWED) {
            logMessage("not eligible to connect ($gate) — same gate as the Secure button")
            return NotEligible(gate)
        }
        if (!waitForNetwork(context)) {
            return NoNetwork
        }
        ensureServerPool(context)

        val lastTarget = loadLastTarget(context)
        logMessage("last connected = " + (lastTarget?.let { "${it.batchId} (${it.protocol})" } ?: "none"))
        val resolve = RungResolver(lastTarget, 3, context)
        val planned = ArrayList<PlannedRung>()
        val skipped = ArrayList<SkippedRung>()
        // Server names are lowercased with Locale.ROOT, so the duplicate check does not depend on
        // the device locale.
        val seen = LinkedHashSet<String>()
        LadderRules.rules.forEachIndexed { i, rule ->
            val index = i + 1
            // If the resolver throws, that rung is treated the same as having no server.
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
        // When every rung is skipped, this returns before the 150 s budget starts.
        if (plan.planned.isEmpty()) {
            return NoCandidates
        }

        // The refs let LadderRun report progress that survives a timeout, since withTimeoutOrNull
        // then discards its return value.
        val rungsTried = Ref.IntRef()
        val lastFailure = Ref.ObjectRef<String?>()
        // The 150 s budget covers only the rungs. The network wait (up to 60 s) and the pool wait
        // (3 s + 10 s) come before it, so a full run can take longer.
        val result = withTimeoutOrNull(150_000L, LadderRun(plan, rungsTried, context, lastFailure))
        if (result == null) {
            // On timeout the connect origin is put back to USER so later connects are not credited
            // to always-on.
            ConnectOriginHolder.current = ConnectOrigin.USER
            logMessage("ladder budget 150000ms expired after ${rungsTried.element} rung(s)")
            return BudgetExpired(rungsTried.element, lastFailure.element ?: "ladder_budget_expired")
        }
        return result
    }

    /** Тот же допуск, что и у кнопки Secure: вход, затем доступ по подписке. */
    private fun connectGate(ctx: Context): ConnectGate {
        val appContext = ctx.applicationContext
        // Initialization runs before the auth and entitlement checks read state. If either check
        // throws, it counts as a denial.
        Bootstrap.ensureInitialized(appContext)
        if (!runCatching { AuthState.isLoggedIn(appContext) }.getOrDefault(false)) {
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
        return runCatching {
            val batchId = prefs.getString("batch_id", null)
            val protocol = prefs.getString("protocol", null)
            val savedScope = prefs.getString("scope", null)
            // With no saved account scope, "guest" is used. A target saved under another scope is
            // ignored, so it never carries over between accounts.
            val activeScope = appContext.applicationContext
                .getSharedPreferences("active_account_scope", Context.MODE_PRIVATE)
                .getString("scope", null) ?: "guest"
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
        // Network is polled once a second. If it appears at 30.4 s, it is seen at about 31 s.
        // After 60 s this gives up.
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
        val pool = ServerPool.get(context)
        // The wait result is not used; the decision below depends only on whether the server list
        // is empty.
        pool.awaitLoaded(3_000L)
        if (pool.servers.isNotEmpty()) {
            // This avoids starting a second refresh while one is already running.
            if (!pool.isRefreshing()) {
                pool.refresh(null)
            }
            return true
        }
        return pool.fetch(10_000L)
    }
}
