/*
 * Suspends collecting the sheet fragment's view model state, passing every state to
 * FeedbackSheetCallback.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

internal class FeedbackFragmentWaitCoroutine(private val fragment: FeedbackSheetFragment) {
    suspend fun run() {
        fragment.viewModel.state.collect(FeedbackSheetCallback(fragment))
    }
}
