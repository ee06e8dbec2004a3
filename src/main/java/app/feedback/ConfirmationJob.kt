package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Keeps the sheet's confirmation up for the view model's timeout, then asks the sheet to close
 * (EXIT). The second argument is the continuation slot of the shrinker's coroutine classes.
 */
class ConfirmationJob(private val model: FeedbackSheetViewModel, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(model.timeoutMillis)
        model.events.tryEmit(UiEventType.EXIT)
    }
}
