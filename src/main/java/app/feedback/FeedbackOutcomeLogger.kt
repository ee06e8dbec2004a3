/*
 * Passes the place, ticket and delay to MileBex.askWithRetry, then hands its outcome to onResult.
 * onResult is skipped if that call throws.
 */
package app.feedback

import android.content.Context

internal class FeedbackOutcomeLogger(
    private val context: Context,
    private val profile: FeedbackPlace,
    private val ticket: FeedbackSheetContext,
    private val delayMillis: Long,
    private val onResult: (FeedbackOutcome) -> Unit,
) {

    suspend operator fun invoke() {
        val result = MileBex.askWithRetry(
            context     = context,
            place       = profile,
            ticket      = ticket,
            delayMillis = delayMillis,
        )

        onResult(result)
    }
}
