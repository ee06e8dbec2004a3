/*
 * Collects the premium state flow and hands each value to PaidPremiumCollector, together with a
 * PaidPremiumRecorder over the support feedback preferences. run suspends for as long as the flow
 * keeps emitting.
 */
package app.feedback

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import premium.PremiumStatusProvider
import prefs.PrefsStore

internal class FeedbackPrefsInitCoroutine(
    private val appContext: Context,
) {
    suspend fun run(scope: CoroutineScope) {
        val prefs = appContext.applicationContext.getSharedPreferences(
            "support_feedback_prefs",
            Context.MODE_PRIVATE
        )
        val prefsStore = PrefsStore(prefs)
        val tracker = PaidPremiumRecorder(prefsStore)
        PremiumStatusProvider.premiumState.collect(PaidPremiumCollector(scope, appContext, tracker))
    }
}
