package affiliate

import android.content.Context
import app.shared.Analytics

/**
 * The affiliate attribution's analytics: the remembered code that purchase events carry
 * ([AffiliateTrackingKt]), the attribution event, and the user property restored from storage.
 */
object AffiliateEvents {

    var cachedAffiliateCode: String?
        get() = AffiliateTrackingKt.affiliateCode
        set(value) {
            AffiliateTrackingKt.affiliateCode = value
        }

    /** Sends an "affiliate_attribution" event; the retry count goes as decimal text. */
    fun logAttributionFailure(code: String, authMode: String, layer: String, retryCount: Int, status: String, reason: String) {
        Analytics.logEvent(
            "affiliate_attribution",
            mapOf(
                "code" to code,
                "auth_mode" to authMode,
                "layer" to layer,
                "retry_count" to retryCount.toString(),
                "status" to status,
                "reason" to reason,
            ),
        )
    }

    /** Re-asserts the stored attributed code (see [AffiliateCodeReasserter]). */
    fun syncAffiliateUserPropertyFromStorage(context: Context) {
        AffiliateCodeReasserter(context, null).invokeSuspend(Unit)
    }
}
