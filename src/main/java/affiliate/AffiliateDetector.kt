package affiliate

import android.content.Context
import util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicBoolean
import app.installreferrer.InstallReferrerFetcher
import app.installreferrer.ReferrerDetails

/**
 * Affiliate code detection from the install referrer and the clipboard.
 * A detected code is handed to [CodeCaptureAction] together with its source.
 */
object AffiliateDetector {

    // Process-wide scope for detector work.
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField val installCheckRunning = AtomicBoolean(false)

    /**
     * Checks the Play install referrer once per install for a `ref=` code.
     * Returns true when a code was found and handed on for capture.
     */
    suspend fun readInstallReferrer(context: Context, prefs: AffiliatePrefs): Boolean {
        if (prefs.prefs.getBoolean("affiliate_install_referrer_checked", false)) return false
        // The flag is set before fetching, so a failed or timed-out fetch is never retried on this
        // install.
        prefs.prefs.edit().putBoolean("affiliate_install_referrer_checked", true).apply()
        // The fetch is given 8000 ms; a timeout returns false, as when there is no code.
        val result: ReferrerDetails = withTimeoutOrNull(8000L) { InstallReferrerFetcher(context).fetch(scope) } ?: return false
        val referrer = result.raw
        // Blank and organic Play referrers carry no code.
        if (referrer.isBlank() || referrer == "utm_source=google-play&utm_medium=organic") return false
        val decoded = ReferralLinksKt.decodeReferrer(referrer)
        // The first `ref=` parameter (key matched ignoring case) decides the code.
        val code: String? = run {
            // The organic check is repeated on the decoded form, ignoring case.
            if (decoded != null && !decoded.equals("utm_source=google-play&utm_medium=organic", ignoreCase = true)) {
                for (part in decoded.split('&')) {
                    val eq = part.indexOf('=')
                    // Only a key of exactly three letters matches: "REF=abc" gives abc, while
                    // "referrer=x" has eq 8 and is skipped.
                    if (eq > 0 && part.regionMatches(0, "ref", 0, eq, ignoreCase = true) && eq == 3) {
                        return@run ReferralLinksKt.normalizeShortToken(part.substring(eq + 1))
                    }
                }
            }
            null
        }
        if (code == null) return false
        AppLog.log(
            "install referrer HIT $code (click=${result.referrerClickSeconds} installBegin=${result.installBeginSeconds})"
        )
        val appContext = context.applicationContext
        AffiliateCapture.captureScope.launch { CaptureLayerAction(appContext, code, "install_referrer", null).invokeSuspend(Unit) }
        return true
    }
}
