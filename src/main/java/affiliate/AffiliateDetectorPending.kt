// AffiliateDetector's clipboard detection, another version's (its attribution state readState /
// Unattributed, ParseMode, AffiliateCodes.parseCode, the aj.e0_2 event logger and CodeCapture are
// missing): it goes back into the object, before readInstallReferrer, when they come in. This
// file is on left-out.txt.
package affiliate

import aj.e0_2
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import io.securevpn.android.R
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import util.AppLog
import kotlinx.coroutines.launch

    /**
     * Reads an affiliate code from the clipboard. Only runs while the device has
     * no attribution, at most three reads per install, and only once per clip
     * timestamp. Reports `detect_hit` / `detect_miss` for the clipboard source.
     */
    fun detectClipboardAffiliate(context: Context, prefs: AffiliatePrefs) {
        if (prefs.readState() !is Unattributed) return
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
            e0_2.l("detect_miss", "clipboard")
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
            e0_2.l("detect_miss", "clipboard")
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
        val code = AffiliateCodes.parseCode(rawText, ParseMode.ENVELOPE_REQUIRED)
        val attr = code
        if (attr == null) {
            // Text present but no code found: a miss.
            e0_2.l("detect_miss", "clipboard")
            return
        }
        AppLog.log("clipboard HIT $attr")
        e0_2.l("detect_hit", "clipboard")
        // Capture runs on its own scope with the application context, so it can outlive the
        // caller's context.
        val appContext = context.applicationContext
        CodeCapture.scope.launch { CodeCaptureAction(appContext, attr, "clipboard") }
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


// autoDetectCoroutine, the body of `if (!alreadyTerminal && !AffiliateDetector.readInstallReferrer(context, prefs))`:
            AffiliateDetector.detectClipboardAffiliate(context, prefs)
