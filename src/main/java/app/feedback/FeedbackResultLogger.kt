/*
 * Suspends on FeedbackSheetController.awaitAndShow, logs whether the sheet was shown or skipped,
 * and only then passes the outcome to onResult.
 */
package app.feedback

import android.content.Context
import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import app.feedback.FeedbackSheetContext as FeedbackConfig
import app.feedback.SheetOutcome as FeedbackOutcome

internal suspend fun Context.logFeedbackResult(
    place: FeedbackPlace, config: FeedbackConfig, delayMillis: Long, onResult: (FeedbackOutcome) -> Unit
) {
    val outcome = FeedbackSheetController.ask(this, place, config, delayMillis)
    val label = place.key
    val status = when (outcome) {
        CompletedOutcome.INSTANCE -> "shown"
        is SkippedOutcome -> "skipped(${outcome.reason.name.lowercase()})"
        else -> outcome.toString()
    }
    Log.d("FeedbackSheet", "feedback: $label → $status")
    onResult(outcome)
}

/** The task that FeedbackSheetController.enqueueSheet posts (WarmupTask kind 1) runs this block. */
class FeedbackResultLogger(
    private val context: Context,
    private val place: FeedbackPlace,
    private val config: FeedbackConfig,
    private val delayMillis: Long,
    private val onResult: Function1<Any?, Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { context.logFeedbackResult(place, config, delayMillis) { onResult.invoke(it) } }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
