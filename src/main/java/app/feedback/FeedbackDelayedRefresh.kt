/*
 * Waits timeoutMillis without blocking the thread, then calls submit. Cancellation during the wait
 * skips submit.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import kotlinx.coroutines.delay

private suspend   fun FeedbackSheetViewModel.delayedFeedbackRefresh() {
    delay(timeoutMillis)
    submit()
}
