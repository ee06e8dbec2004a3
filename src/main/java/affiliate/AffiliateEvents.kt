package affiliate

import app.support3.logAffiliateAttribution
import android.content.Context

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
    fun logAttributionFailure(code: String, authMode: String, layer: String, retryCount: Int, status: String, reason: String) =
        logAffiliateAttribution(code, authMode, layer, retryCount, status, reason)

    /** Re-asserts the stored attributed code (see [AffiliateCodeReasserter]). */
    fun syncAffiliateUserPropertyFromStorage(context: Context) {
        AffiliateCodeReasserter(context, null).invokeSuspend(Unit)
    }
}
