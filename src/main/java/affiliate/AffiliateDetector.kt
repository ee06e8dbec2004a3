package affiliate

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import io.securevpn.android.R
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import app.shared.Analytics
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
     * Reads an affiliate code from the clipboard. Only runs while the device has
     * no attribution, at most three reads per install, and only once per clip
     * timestamp. Reports `detect_hit` / `detect_miss` for the clipboard source.
     */
    fun detectClipboardAffiliate(context: Context, prefs: AffiliatePrefs) {
        if (prefs.getAttributionState() !is NeverCheckedState) return
        // Attempt budget: cap total clipboard reads per install.
        val currentAttempts = prefs.prefs.getInt("affiliate_clipboard_attempts", 0)
        // At most three reads per install: reads use counts 0, 1 and 2, and a count of 3 stops
        // further attempts.
        if (currentAttempts >= 3) {
            AppLog.log("clipboard read budget spent ($currentAttempts) \u2014 not reading again")
            return
        }
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return
        val description: ClipDescription? = try {
            cm.primaryClipDescription
        } catch (e: Throwable) {
            AppLog.log("clipboard description unavailable: ${e.message}")
            null
        }
        // A missing clip description counts as a miss and spends no attempt.
        if (description == null) {
            Analytics.logEvent("source", "clipboard", "detect_miss")
            return
        }
        // Timestamp gate: skip a clip that was already looked at. A zero
        // timestamp never matches, so the attempt budget bounds that case.
        val ts = description.timestamp
        if (ts != 0L && ts == prefs.prefs.getLong("affiliate_clipboard_timestamp", 0L)) return
        // The timestamp is stored before the text check, so a non-text clip with a nonzero
        // timestamp is not examined again.
        prefs.prefs.edit().putLong("affiliate_clipboard_timestamp", ts).apply()
        // No text on the clipboard counts as a miss.
        if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && !description.hasMimeType("text/*")) {
            Analytics.logEvent("source", "clipboard", "detect_miss")
            return
        }
        // Only an actual read of the clip spends an attempt.
        prefs.prefs.edit().putInt("affiliate_clipboard_attempts", currentAttempts + 1).apply()
        // All clipboard-provider failures collapse into null.
        val rawText: String? = try {
            val clip = cm.primaryClip
            if (clip == null || clip.itemCount <= 0) null
            else clip.getItemAt(0)?.coerceToText(context)?.toString()
        } catch (e: Throwable) {
            AppLog.log("clipboard read failed: ${e.message}")
            null
        }
        // The clip text is parsed only in envelope-required mode; a null rawText reaches the
        // parser and ends as a miss.
        val code = ReferralLinksKt.extractReferralCode(rawText, ReferralCodeMode.ENVELOPE_REQUIRED)
        val attr = code
        if (attr == null) {
            // Text present but no code found: a miss.
            Analytics.logEvent("source", "clipboard", "detect_miss")
            return
        }
        AppLog.log("clipboard HIT $attr")
        Analytics.logEvent("source", "clipboard", "detect_hit")
        // Capture runs on its own scope with the application context, so it can outlive the
        // caller's context.
        val appContext = context.applicationContext
        AffiliateCapture.captureScope.launch { CaptureLayerAction(appContext, attr, "clipboard", null).invokeSuspend(Unit) }
        // The success toast is shown only on API level 31 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VmpToast.show(
                context,
                context.getString(R.string.affiliate_claim_applied),
                VmpToastType.SUCCESS,
                false,
                null,
                true,
            )
        }
    }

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
