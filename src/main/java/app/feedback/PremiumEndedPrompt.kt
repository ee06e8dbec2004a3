/*
 * Runs PremiumEndedCheck on the IO dispatcher as a suspend lambda. Only when it returns
 * PremiumCheckResult.ASK does it request feedback for PREMIUM_ENDED, with a callback that ignores
 * the result.
 */
package app.feedback

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PremiumEndedPrompt(private val context: Context) {

    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) { (PremiumEndedCheck(context, null) as suspend CoroutineScope.() -> Any)(this) }
        if (result != PremiumCheckResult.ASK) return

        MileBex.requestFeedback(
            context  = context,
            place    = FeedbackPlace.PREMIUM_ENDED,
            onResult = { },
        )
    }
}
