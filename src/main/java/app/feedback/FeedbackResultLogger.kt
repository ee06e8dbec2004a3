/*
 * Suspends on FeedbackSheetController.awaitAndShow, logs whether the sheet was shown or skipped,
 * and only then passes the outcome to onResult.
 */
package app.feedback

import android.content.Context

internal suspend fun Context.logFeedbackResult(
    place: FeedbackPlace, config: FeedbackConfig, delayMillis: Long, onResult: (FeedbackOutcome) -> Unit
) {
    val outcome = FeedbackSheetController.awaitAndShow(this, place, config, delayMillis)
    val label = place.key
    val status = when (outcome) {
        FeedbackOutcome.CompletedOutcome -> "shown"
        is FeedbackOutcome.SkippedOutcome -> "skipped(${outcome.reason.name.lowercase()})"
    }
    FeedbackSheetController.log("feedback: $label → $status")
    onResult(outcome)
}
