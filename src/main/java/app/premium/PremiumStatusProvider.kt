package app.premium

import android.app.Application
import android.content.Context
import android.support.v4.media.session.AssortedHelpers
import android.util.Log
import account.AuthFailure
import account.AuthSuccess
import account.SubscriptionStatus
import api.StatusApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import config.EntitlementEngine
import de.blinkt.openvpn.auth2.model.CachedSubscriptionStatus
import de.blinkt.openvpn.feature.referral.DeviceBonusCache
import de.blinkt.openvpn.feature.referral.ReferralBonusStore
import de.blinkt.openvpn.feature.referral.ReferralRepository
import app.entitlement.EntitlementInputs
import app.entitlement.EntitlementPolicy
import app.entitlement.GuestGrants
import app.entitlement.PlanTier
import app.entitlement.SubscriptionGrant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import session.SessionManager2
import app.shared.Analytics
import app.shared.Diagnostics
import app.support3.AppUtils
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.TimeZone

object PremiumStatusProvider {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and its other jobs.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The mutex serialises refresh. Concurrent callers wait their turn rather than being dropped.
     */
    val mutex = Mutex()

    @Volatile var userSession: SessionManager2.Session? = null
    @Volatile var factory: PremiumProviderFactory? = null
    @Volatile var appContext: Context? = null

    /** The referral API, for the bonus refresh and the device bonus claim. */
    val retryBackoff = lazy { ReferralRepository() }

    val mutableState = MutableStateFlow(
        PremiumStatus(false, null, CopyUrisCoroutine.UNKNOWN)
    )
    val state: StateFlow<PremiumStatus> = mutableState.asStateFlow()

    /**
     * Last known subscription status. Loaded once from the session store and
     * replaced in memory on every successful status fetch.
     */
    @Volatile var cachedStatus: CachedSubscriptionStatus? = null
    @Volatile var cacheLoaded = false

    /**
     * The stored value is read at most once. A missing or unparseable entry also counts as loaded
     * and stays null until a successful sync sets cachedStatus.
     */
    fun loadCachedStatus(session: SessionManager2.Session): CachedSubscriptionStatus? {
        if (!cacheLoaded) {
            cachedStatus = runCatching {
                session.subscriptionStatusJson()?.let {
                    Gson().fromJson(it, CachedSubscriptionStatus::class.java)
                }
            }.getOrNull()
            cacheLoaded = true
        }
        return cachedStatus
    }

    fun reportResolved(status: PremiumStatus, trigger: PurchaseTrigger) {
        // Before the first refresh cacheAgeMs is Long.MAX_VALUE, so cache_age_seconds reports
        // about 9.2e15.
        Analytics.logEvent(
            "premium_status_resolved",
            mapOf(
                "source" to status.source.name,
                "is_premium" to status.isPremium.toString(),
                "reason" to trigger.name,
                "cache_age_seconds" to (cacheAgeMs() / 1000L).toString(),
            )
        )
    }

    @JvmStatic
    fun engine(): EntitlementPolicy = EntitlementEngine.getInstance().policy()

    // ─── State-based snapshot ───────────────────────────────────────────────

    /**
     * Builds the current entitlement snapshot from cached observations.
     * Returns null if the provider hasn't been initialised yet.
     */
    /** The snapshot at [nowMs]: [currentSnapshot] under the name the enforcer calls. */
    @JvmStatic
    fun buildSnapshot(nowMs: Long): EntitlementInputs? = currentSnapshot(nowMs)

    fun currentSnapshot(nowMs: Long = System.currentTimeMillis()): EntitlementInputs? {
        val session = userSession ?: return null
        val user = session.getUser()
        val cache = loadCachedStatus(session)

        // A null user counts as not premium with no expiry. The referral expiry stays null until
        // appContext is set.
        return EntitlementInputs(
            nowMs,
            graceUntilMs,
            user?.isPremium == true,
            parsePremiumUntil(user?.premiumUntil),
            cache?.let {
                SubscriptionGrant(
                    it.isPremium,
                    it.source,
                    parsePremiumUntil(it.premiumUntil),
                )
            },
            appContext?.let { ReferralBonusStore.expiryMs(it) },
        )
    }

    /**
     * Each read is guarded, so a failure counts as no bonus or no active free session. A bonus
     * expiry only counts when hasBonus is set.
     */
    @JvmStatic
    fun readDeviceBonus(context: Context): GuestGrants = GuestGrants(
        runCatching {
            DeviceBonusCache.snapshot(context)?.takeIf { it.hasBonus }?.expiresAtMs
        }.getOrNull(),
        runCatching { AssortedHelpers.F(context) }.getOrDefault(false),
    )

    // Timestamp of the last successful refresh (ms since epoch).
    @Volatile var lastRefreshMs: Long = 0L

    // End of the current grace window (ms since epoch).
    @Volatile var graceUntilMs: Long = 0L

    /**
     * Long.MAX_VALUE marks "never refreshed", so any age threshold treats the cache as stale.
     */
    fun cacheAgeMs(): Long =
        if (lastRefreshMs == 0L) Long.MAX_VALUE
        else System.currentTimeMillis() - lastRefreshMs

    /** Opens a 60-second grace window and refreshes in the background. */
    fun startGraceWindow() {
        if (factory == null) return
        // For example, now = 1_000_000 gives graceUntilMs = 1_060_000, which currentSnapshot
        // passes to the policy. MANUAL is an eligible trigger, so the follow-up syncs run.
        graceUntilMs = System.currentTimeMillis() + 60_000L
        scope.launch { refresh(PurchaseTrigger.MANUAL) }
    }

    /** Starts the paid account refresh for eligible triggers. */
    fun startPaidSync(trigger: PurchaseTrigger) {
        if (!engine().isAvailable || trigger !in eligibleReasons) return
        val ctx = appContext ?: return
        scope.launch {
            ReferralBonusRefresher(ctx, trigger).run()
        }
    }

    /** Starts the unpaid (free session / bonus) refresh for eligible triggers. */
    fun startFreeSync(trigger: PurchaseTrigger) {
        if (!engine().isAvailable || trigger !in eligibleReasons) return
        val ctx = appContext ?: return
        scope.launch {
            DeviceBonusClaimer(ctx, trigger).run()
        }
    }

    /**
     * Parses a `premium_until` string into epoch-ms.  Handles:
     *   • ISO-8601 instant  ("2024-01-15T00:00:00Z")
     *   • LocalDate ("2024-01-15")                      → end-of-day UTC (23:59:59 UTC)
     *   • Other date-time strings                       → best-effort via SimpleDateFormat
     *
     * Returns null when the field is absent, blank, or unparseable.
     */
    fun parsePremiumUntil(s: String?): Long? {
        if (s.isNullOrBlank()) return null
        val trimmed = s.trim()

        // 1. Full ISO-8601 instant: "2024-01-15T00:00:00Z"
        try {
            return Instant.parse(trimmed).toEpochMilli()
        } catch (_: DateTimeParseException) {}

        // 2. Bare LocalDate: "2024-01-15" → treat as end-of-day UTC (23:59:59)
        try {
            // A bare date counts until 23:59:59.000 UTC of that day, i.e. start of day plus
            // 86_399_000 ms; the final 999 ms of the day already fall past the expiry.
            return LocalDate.parse(trimmed)
                .atTime(23, 59, 59)
                .toInstant(ZoneOffset.UTC)
                .toEpochMilli()
        } catch (_: DateTimeParseException) {}

        // 3. Other formats via SimpleDateFormat
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",   // ISO with millis + Z
            "yyyy-MM-dd'T'HH:mm:ss'Z'",        // ISO with Z, no millis
            "yyyy-MM-dd'T'HH:mm:ssXXX",         // ISO with offset "+05:30"
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",    // ISO offset + millis
            "yyyy-MM-dd'T'HH:mm:ssZ",           // ISO with compact offset +0530
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",      // ISO offset + millis compact
            "yyyy-MM-dd HH:mm:ss",             // space separator
        )
        // Each pattern gets a new SimpleDateFormat because the class is not thread-safe. UTC only
        // matters where the string carries no zone of its own. parse(String) only needs to match a
        // leading part of the text, and the first pattern that matches wins.
        for (pattern in formats) {
            try {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val result = sdf.parse(trimmed)
                if (result != null) return result.time
            } catch (_: Exception) {}
        }

        // The failure is reported to Crashlytics, guarded so a failing Crashlytics call cannot
        // throw. Callers still get null and fall back to the isPremium flag.
        Log.w("PremiumStatusProvider", "Could not parse premiumUntil='$s' — falling back to isPremium boolean")
        val error = IllegalArgumentException("Unparseable premiumUntil=$s")
        runCatching { FirebaseCrashlytics.getInstance().recordException(error) }
        return null
    }

    // ─── State-based refresh ────────────────────────────────────────────────

    @Volatile var expiryJob: Job? = null

    // Refresh triggers arriving within this window of the previous one are dropped.
    private val refreshDebounceMs = 2_000L
    @Volatile var lastTriggerMs = 0L

    /**
     * Like [refresh], but drops triggers that arrive within [refreshDebounceMs]
     * of the previous one.
     */
    fun refreshDebounced(trigger: PurchaseTrigger) {
        if (factory == null) {
            // Not initialised yet.
            return
        }
        val now = System.currentTimeMillis()
        // Dropped triggers do not move the window. With triggers at 0, 1_500 and 2_100 ms, only
        // the one at 1_500 is dropped.
        if (now - lastTriggerMs < refreshDebounceMs) {
            return
        }
        lastTriggerMs = now
        scope.launch { refresh(trigger) }
    }

    /**
     * These triggers start the paid and free syncs. FORCE, which the expiry refresh uses, is not
     * among them.
     */
    val eligibleReasons = setOf(
        PurchaseTrigger.LOGIN,
        PurchaseTrigger.COLD_START,
        PurchaseTrigger.FOREGROUND,
        PurchaseTrigger.MANUAL,
    )

    /**
     * Cancels any pending expiry refresh and, when the policy reports a
     * premium expiry in the future, schedules a refresh shortly after it.
     */
    fun rescheduleExpiryRefresh() {
        // Only schedule from the main process.
        val ctx = appContext
        // If the process name cannot be read, this is treated as the main process. Without
        // appContext, nothing is scheduled.
        val isMainProcess = ctx?.let {
            runCatching { Application.getProcessName() == it.packageName }.getOrDefault(true)
        } ?: false
        if (!isMainProcess) return

        val premiumUntil = currentSnapshot()?.let { engine().getPremiumUntilMs(it) }
        val now = System.currentTimeMillis()

        // Always cancel the previously scheduled refresh.
        expiryJob?.cancel()

        // When there is no expiry or it has passed, nothing is left scheduled after the cancel
        // above.
        if (premiumUntil == null || premiumUntil <= now) {
            expiryJob = null
            return
        }

        // If the expiry is 60_000 ms away, the refresh runs after 65_000 ms and is logged as 65s.
        // The margin makes the policy evaluate with nowMs already past the expiry.
        val delayMs = (premiumUntil - now) + 5_000L   // +5 s past the expiry
        Log.i("PremiumStatusProvider", "[VMP][ConnectFlow] PremiumExpiry: scheduled boundary refresh in ${delayMs / 1000}s (until=$premiumUntil)")

        expiryJob = scope.launch {
            delay(delayMs)
            refresh(PurchaseTrigger.FORCE)
        }
    }

    /** Idempotent; only the first call initialises the provider. */
    fun init(context: Context) {
        // This is the unlocked fast path. The re-check under the lock keeps two threads from both
        // initialising.
        if (userSession != null) return
        synchronized(this) {
            if (userSession != null) return

            val app = context.applicationContext
            // SessionManager2 must be initialised before current() is read.
            SessionManager2.init(app)

            userSession = SessionManager2.current()
            appContext  = app
            // The refresh entry points use factory == null as the "not initialised" test.
            factory     = PremiumProviderFactory(app, 0)

            // Emit the initial state from cached data
            mutableState.value = resolveState(CopyUrisCoroutine.BACKEND_CACHED)
        }
    }

    /**
     * Returns true if the current entitlement together with the device grants
     * allows unlocking. The free session only counts when [bypassFreeSession] is true.
     */
    fun consumeIfEligible(context: Context, bypassFreeSession: Boolean): Boolean {
        val entitlement = currentSnapshot() ?: return false
        val appCtx = context.applicationContext
        val grants = readDeviceBonus(appCtx).let { raw ->
            if (bypassFreeSession) raw else GuestGrants.revokeFreeSession(raw)
        }
        return engine().canUnlock(entitlement, grants)
    }

    /** PAID while the active policy grants the paid tier ([hasPremium]). */
    fun currentStatus(): SubscriptionStatus = if (hasPremium()) SubscriptionStatus.PAID else SubscriptionStatus.FREE

    /** Pure paid-tier check. */
    fun hasPremium(): Boolean {
        val snapshot = currentSnapshot() ?: return false
        return engine().isPremiumNow(snapshot)
    }

    /**
     * Marks the backend data as fresh after a login, publishes the resolved
     * state and starts the follow-up syncs.
     */
    fun refreshFromBackend() {
        // Unlike refresh, this neither takes the mutex nor calls refreshUser. It resolves from
        // what the session already holds. Without a factory the status sync is skipped.
        val trigger = PurchaseTrigger.LOGIN
        if (userSession == null) return
        lastRefreshMs = System.currentTimeMillis()
        val status = resolveState(CopyUrisCoroutine.BACKEND_FRESH)
        mutableState.value = status
        rescheduleExpiryRefresh()
        reportResolved(status, trigger)
        startPaidSync(trigger)
        startFreeSync(trigger)
        if (engine().isAvailable) {
            val provider = factory ?: return
            scope.launch { syncSubscriptionStatus(provider() as StatusApi, trigger) }
        }
    }

    /**
     * Snapshot of the current resolved tier.
     * Derived from the active policy's access level.
     */
    val currentEntitlement: PlanTier
        get() = currentSnapshot()?.let { engine().getAccessLevel(it) } ?: PlanTier.NONE

    /**
     * Single-flight refresh. On success the fresh state is published; on a
     * failure or exception the cached state is returned without publishing.
     */
    suspend fun refresh(trigger: PurchaseTrigger): PremiumStatus {
        // Before init this returns UNKNOWN and publishes nothing.
        val provider = factory
            ?: return PremiumStatus(false, null, CopyUrisCoroutine.UNKNOWN)
        return mutex.withLock {
            try {
                val api = provider() as StatusApi
                when (val result = api.refreshUser()) {
                    is AuthSuccess -> {
                        lastRefreshMs = System.currentTimeMillis()
                        // The status sync runs inside the lock before the state is resolved, so
                        // the state published below already reflects the newly fetched
                        // subscription status.
                        syncSubscriptionStatus(api, trigger)
                    }
                    is AuthFailure -> {
                        Analytics.logEvent(
                            "premium_refresh_failed",
                            mapOf(
                                "reason" to trigger.name,
                                "error_type" to result.type.name,
                            )
                        )
                        Log.w("PremiumStatusProvider", "refresh($trigger) failed: ${result.type}")
                        // A failed refresh returns the cached state without touching mutableState,
                        // lastRefreshMs or the expiry schedule.
                        return@withLock resolveState(CopyUrisCoroutine.BACKEND_CACHED)
                    }
                }
                val status = resolveState(CopyUrisCoroutine.BACKEND_FRESH)
                mutableState.value = status
                rescheduleExpiryRefresh()
                reportResolved(status, trigger)
                startPaidSync(trigger)
                startFreeSync(trigger)
                status
            } catch (t: Throwable) {
                // Every Throwable ends here, including ones from syncSubscriptionStatus and the
                // follow-up syncs, so callers always get a status back.
                Log.e("PremiumStatusProvider", "refresh($trigger) threw: ${t.message}", t)
                Analytics.logEvent(
                    "premium_refresh_failed",
                    mapOf(
                        "reason" to trigger.name,
                        "error_type" to "EXCEPTION",
                    )
                )
                resolveState(CopyUrisCoroutine.BACKEND_CACHED)
            }
        }
    }

    /**
     * Fetches the subscription status and replaces the cached one on success.
     * On failure the cached answer is kept.
     */
    suspend fun syncSubscriptionStatus(api: StatusApi, trigger: PurchaseTrigger) {
        if (!engine().isAvailable) return
        // This is null when there is no snapshot or evaluate throws. Only a definite true here
        // followed by false below logs the loss.
        val wasPaid = runCatching {
            currentSnapshot()?.let { engine().observePremium(it).isPremium }
        }.getOrNull()
        val result = runCatching { api.fetchSubscriptionStatus() }.getOrNull()
        when (result) {
            is AuthSuccess -> {
                cachedStatus = result.data as CachedSubscriptionStatus
                // Setting the flag stops a later loadCachedStatus from replacing this fresh value
                // with the stored one.
                cacheLoaded = true
                val paid = runCatching {
                    currentSnapshot()?.let { engine().observePremium(it).isPremium }
                }.getOrNull() == true
                Diagnostics.info(
                    "status($trigger): " +
                    "isPremium=${result.data.isPremium} " +
                    "source=${result.data.source} " +
                    "paid=$paid"
                )
                appContext?.let { runCatching { AppUtils.notifyUnpaidGrant(it) } }
                if (wasPaid == true && !paid) {
                    runCatching {
                        FirebaseCrashlytics.getInstance().log(
                            "[VMP][PaidOnly] paid access lost: source=${result.data.source} isPremium=${result.data.isPremium}"
                        )
                    }
                }
            }
            is AuthFailure -> {
                Diagnostics.warn("status($trigger) failed: ${result.type} — keeping cached answer")
            }
            // Null means fetchSubscriptionStatus threw and runCatching absorbed it.
            null -> {
                Diagnostics.warn("status($trigger) threw — keeping cached answer")
            }
        }
    }

    fun getCacheInfo(): PremiumSnapshot {
        // Before init the result is not premium with no expiry, but the cache age is still
        // reported.
        val snapshot = currentSnapshot() ?: return PremiumSnapshot(false, null, cacheAgeMs())
        val policy = engine()
        return PremiumSnapshot(policy.isPremiumNow(snapshot), policy.getPremiumUntilMs(snapshot), cacheAgeMs())
    }

    /** plan info for debugging / UI display. */
    fun getStatus(): PremiumPlanInfo {
        val tier = currentEntitlement
        val session = userSession ?: return PremiumPlanInfo(tier, null, null, null, null)
        val cache = loadCachedStatus(session)
        val snapshot = currentSnapshot()
        val until = snapshot?.let { engine().getPremiumUntilMs(it) }
        return PremiumPlanInfo(
            tier,
            until,
            cache?.source,
            cache?.autoRenew,
            cache?.type
        )
    }

    /**
     * Before init the result is not premium with no expiry, but it keeps the given source.
     */
    fun resolveState(source: CopyUrisCoroutine): PremiumStatus {
        val snapshot = currentSnapshot() ?: return PremiumStatus(false, null, source)
        val decision = engine().observePremium(snapshot)
        return PremiumStatus(decision.isPremium, decision.untilMs, source)
    }
}
