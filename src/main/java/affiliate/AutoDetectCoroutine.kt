package affiliate

import android.content.Context

suspend fun autoDetectCoroutine(context: Context) {
    try {
        // Runs even when attribution is already terminal.
        AffiliateEvents.syncAffiliateUserPropertyFromStorage(context.applicationContext)

        val prefs = AffiliatePrefs(context)

        // Detection runs only while attribution is not terminal; the clipboard is tried
        // only when the install referrer check found nothing.
        val alreadyTerminal = prefs.getAttributionState().isTerminal()
        if (!alreadyTerminal && !AffiliateDetector.readInstallReferrer(context, prefs)) {
            AffiliateDetector.detectClipboardAffiliate(context, prefs)
        }

        // Retry any previously stored code.
        AffiliateManager.checkPendingReferral(context)

    } catch (t: Throwable) {
        // Failures from every step, including the pending check, are only logged and never reach
        // the caller.
        affiliateLog("auto-detect sweep failed: ${t.message}")
    }
}
