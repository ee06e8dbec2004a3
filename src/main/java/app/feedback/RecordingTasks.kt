package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The sheet's "don't ask again" (FeedbackClickListener case 0), once the state holds that stage:
 * the start task records the choice for the sheet's place at once (the view model's dontAskAgain;
 * its errors are dropped, as FeedbackSafeInvoker has it), the timer task leaves the sheet's
 * confirmation up for the view model's timeout and then submits, which closes the sheet. The
 * second argument is the continuation slot of the shrinker's coroutine classes.
 */
class RecordingStartTask(private val model: FeedbackSheetViewModel, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { (model.dontAskAgain as suspend (FeedbackPlace) -> Unit)(model.args.place) }
    }
}

class RecordingTimerTask(private val model: FeedbackSheetViewModel, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(model.timeoutMillis)
        model.submit()
    }
}
