/*
 * Attributes a stored referral code to its owner in the background and records the outcome.
 * startAttribution launches checkPendingReferral on a shared IO scope and logs any exception
 * instead of throwing it. checkPendingReferral skips terminal states, expires old codes, and makes
 * callers share one in-flight Deferred per code, which runs attribute. attribute picks JWT or
 * device auth, sends the request, and writes the result to AffiliatePrefs: success is terminal,
 * and a definitive failure either raises a stored retry counter or becomes terminal. Transport
 * failures leave both the code and the counter as they were.
 */
package affiliate

import android.content.Context
import app.premium.DeviceRegistrar
import app.shared.Analytics
import de.blinkt.openvpn.feature.affiliate.model.AffiliateFailureReason
import de.blinkt.openvpn.feature.affiliate.model.AttributeRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import session.SessionManager2

/**
 * Client-side orchestrator for affiliate ATTRIBUTION.
 *
 * Design rules:
 *  - Fire-and-forget from startAttribution().
 *  - Attribution failures are caught and reported, not thrown.
 */
object AffiliateManager {

    /**
     * The SupervisorJob keeps one failed attempt from cancelling the scope, so later launches
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Keyed by referral code; it is read and written only while holding mutex, and an entry is
     * removed when its attempt ends.
     */
    private val pendingJobs = LinkedHashMap<String, kotlinx.coroutines.Deferred<Unit>>()

    fun startAttribution(context: Context) {
        val appCtx = context.applicationContext
        // The coroutine captures only the application context, not the caller's context.
        scope.launch {
            runCatching { checkPendingReferral(appCtx) }
                .onFailure { affiliateLog("attribution attempt threw: ${it.message}") }
        }
    }

    /** An identity now exists (the device registered): a held code can be attributed. */
    fun onIdentityAvailable(context: Context) = startAttribution(context)

    private suspend fun attribute(context: Context, prefs: AffiliatePrefs, code: String) {
        val layer = prefs.prefs.getString("affiliate_capture_layer", null) ?: "manual_entry"
        val retry = prefs.prefs.getInt("affiliate_attribution_retry_count", 0)

        // Any exception from session setup or the login check counts as signed out.
        val signedIn = runCatching {
            SessionManager2.init(context)
            SessionManager2.current().isLoggedIn()
        }.getOrDefault(false)

        // Signed-in user -> JWT (auth_mode=jwt); anonymous -> device id (auth_mode=device).
        val (request, authMode) = if (signedIn) {
            AttributeRequest.forJwt(code) to "jwt"
        } else {
            val registered = context.applicationContext
                .getSharedPreferences("device_identity_prefs", Context.MODE_PRIVATE)
                .getBoolean("registered", false)
            // Returns without changing the retry counter or the state, so the code stays stored
            // until an identity exists and onIdentityAvailable runs this again.
            if (!registered) {
                affiliateLog("holding $code — no session and device not registered yet")
                return
            }
            AttributeRequest.forDevice(code, device.getDeviceId(context)) to "device"
        }
        affiliateLog("attribute $code layer=$layer auth=$authMode retry=$retry")

        // A non-2xx response, a thrown error and a null body each report a transport failure and
        // return, so body is non-null below.
        val body = try {
            val response = SessionManager2.affiliateApi.attribute(request)
            if (!response.isSuccessful) {
                reportTransportFailure(retry, code, layer, authMode, "http_${response.code()}")
                return
            }
            response.body()
        } catch (transportError: Throwable) {
            reportTransportFailure(retry, code, layer, authMode, transportError.javaClass.simpleName)
            return
        } ?: run {
            reportTransportFailure(retry, code, layer, authMode, "empty_body")
            return
        }

        if (body.success) {
            // Uses the code from the response when present, otherwise the code that was submitted.
            val ownerCode = body.affiliateCode ?: code
            // persist + system user property + terminal state.
            prefs.prefs.edit().putString("attributed_affiliate_code", ownerCode).apply()
            AffiliateEvents.cachedAffiliateCode = ownerCode
            runCatching { Analytics.setUserProperty("affiliate_code", ownerCode) }
                .onFailure { affiliateLog("could not publish affiliate_code user property: ${it.message}") }
            // The state is set before the referral is cleared, so a later checkPendingReferral
            // call returns at its terminal check.
            prefs.setAttributionState(AttributedState.INSTANCE)
            prefs.clearReferral()

            affiliateLog("ATTRIBUTED $ownerCode (layer=$layer auth=$authMode) -> terminal")
            Analytics.logEvent(
                "affiliate_attribution_success",
                mapOf(
                    "code" to ownerCode,
                    "auth_mode" to authMode,
                    "layer" to layer,
                    "retry_count" to retry.toString(),
                ),
            )
            return
        }

        // Definitive 200 {success:false} — classify into a closed taxonomy value.
        val reason = body.reason
        val mapped = AffiliateFailureReason.fromWire(reason)

        // Re-register the device; a failure here falls through.
        if (mapped == AffiliateFailureReason.USER_NOT_FOUND) {
            // An exception from re-registration is dropped, and the retry decision below still
            // runs.
            runCatching { DeviceRegistrar.reRegister(context) }
        }

        // Example: a stored count of 0 becomes 1 and a count of 1 becomes 2, but at 2 the test
        // 2+1<3 fails and the attempt ends terminally. A reason that is not retryable ends
        // terminally at once.
        if (mapped.isRetryable() && retry + 1 < 3) {
            val next = retry + 1
            prefs.prefs.edit().putInt("affiliate_attribution_retry_count", next).apply()
            // Still pending: a retry is scheduled.
            affiliateLog("attribute $code -> ${mapped.wire}, retry $next/3")
            // Logs the count read before this attempt, not the new value.
            AffiliateEvents.logAttributionFailure(code, authMode, layer, retry, "retry_scheduled", mapped.wire)
            return
        }
        // Terminal.
        prefs.setAttributionState(ExhaustedState.INSTANCE)
        prefs.clearReferral()
        affiliateLog("attribute $code -> ${mapped.wire}, TERMINAL (code cleared)")
        AffiliateEvents.logAttributionFailure(code, authMode, layer, retry, "failure", mapped.wire)
    }

    /** Transport-failure-retry-scheduled: retry NOT advanced. */
    private fun reportTransportFailure(
        retry: Int,
        code: String,
        layer: String,
        authMode: String,
        reason: String,
    ) {
        // The counter is not advanced, so transport failures can repeat with no limit until a
        // definitive response arrives.
        affiliateLog("attribute $code transport failure ($reason) — code kept, counter unchanged")
        AffiliateEvents.logAttributionFailure(code, authMode, layer, retry, "retry_scheduled", "transport_error")
    }

    // Attributes the stored referral code, if any, once per code at a time.
    suspend fun checkPendingReferral(context: Context) {
        val appCtx = context.applicationContext
        val prefs = AffiliatePrefs(appCtx)

        if (prefs.getAttributionState().isTerminal()) return

        val now = System.currentTimeMillis()
        val stored = prefs.prefs
        // Returns when no referral code is stored.
        val code = stored.getString("affiliate_referral_code", null) ?: return

        val storedTs = stored.getLong("affiliate_referral_timestamp", 0L)
        // A missing timestamp reads as 0 and never expires.
        if (storedTs > 0 && now - storedTs > AffiliatePrefs.RETRY_WINDOW_MILLIS) {
            affiliateLog("pending code $code expired after 30d — reopening to never_checked")
            prefs.clearReferral()
            prefs.setAttributionState(NeverCheckedState.INSTANCE)
            return
        }

        // Dedupe per code (mutex + in-flight deferred map).
        val job = mutex.withLock {
            // A second caller for the same code gets the existing Deferred and waits for the same
            // attempt.
            pendingJobs[code] ?: scope.async {
                try {
                    attribute(appCtx, prefs, code)
                } finally {
                    // Runs inside the async coroutine after the outer withLock has returned, so
                    // taking the lock again here does not deadlock.
                    mutex.withLock { pendingJobs.remove(code) }
                }
                Unit
            }.also { pendingJobs[code] = it }
        }
        // await rethrows any exception from attribute to this caller; startAttribution's
        // runCatching catches it.
        job.await()
    }
}

/** Diagnostic sink for affiliate flow messages; this build emits nothing. */
internal fun affiliateLog(msg: String) {
}
