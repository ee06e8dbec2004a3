/*
 * Calls dontAskAgain with the place from the view model's args, and runCatching swallows every
 * failure, cancellation included.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel

class FeedbackAnswerRunner(
    private val viewModel: FeedbackSheetViewModel,
) {

    suspend operator fun invoke() {
        runCatching {
            val place = viewModel.args.place
            viewModel.dontAskAgain(place)
        }
    }
}
