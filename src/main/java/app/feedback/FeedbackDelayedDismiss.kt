/*
 * Waits impressionAutoDismissMs, then submits null. Cancelling during the wait skips the submit.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import kotlinx.coroutines.delay

class FeedbackDelayedDismiss(private val viewModel: FeedbackSheetViewModel) {

    suspend operator fun invoke() {
        delay(viewModel.impressionAutoDismissMs)
        viewModel.submit(null)
    }
}
