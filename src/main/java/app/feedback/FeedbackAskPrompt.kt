/*
 * Runs _PremiumReturnCheck on the IO dispatcher. Only when it returns PromptResult.ASK does it
 * show the feedback sheet for PREMIUM_ENDED, with ServerBatchFunction as the result callback.
 */
package app.feedback

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun Context.feedbackAskPrompt() {
    val promptResult = withContext(Dispatchers.IO) {
        _PremiumReturnCheck()
    }

    if (promptResult == PromptResult.ASK) {
        FeedbackSheetController.show(
            this,
            place          = FeedbackPlace.PREMIUM_ENDED,
            onResult = this.ServerBatchFunction(),
        )
    }
}
