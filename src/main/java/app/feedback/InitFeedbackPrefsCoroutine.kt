/*
 * Opens a private preferences file, wraps it in a JSON list codec and feedback preferences, then
 * feeds the premium status stream into an event collector built on them.
 */
package app.feedback

import android.content.Context
import app.dispatch2.JsonListCodec
import app.network.EventCollector
import app.premium.PremiumStatusProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the feedback preferences and collects [PremiumStatusProvider.state] with an
 * [EventCollector] backed by them.
 */
internal suspend fun initFeedbackPrefsCoroutine(scope: CoroutineScope, context: Context) {
    // MODE_PRIVATE limits the file to this app.
    val prefs = FeedbackPrefs(
        codec = JsonListCodec(prefs = context.applicationContext.getSharedPreferences(
                    "support_feedback_prefs",
                    Context.MODE_PRIVATE,
                ),),
    )
    // collect suspends this function while the flow emits, handing each value to the collector.
    PremiumStatusProvider.state.collect(EventCollector(scope, prefs, context))
}
