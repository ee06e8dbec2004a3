/*
 * Lets a suspending caller collect the view model state of a feedback sheet fragment.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

class FeedbackSheetCollector(
    private val fragment: FeedbackSheetFragment,
) {
    // Collects the view model's state for as long as the calling scope is active; never returns.
    suspend fun collect(): Nothing {
        // Each emitted state goes to a FeedbackSheetCallback bound to this same fragment.
        fragment.viewModel.state.collect(FeedbackSheetCallback(fragment, 1))
    }
}
