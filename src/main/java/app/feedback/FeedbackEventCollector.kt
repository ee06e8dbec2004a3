/*
 * Runs feedbackSubmitFlow for the given stateScope only while the fragment's view is at least
 * STARTED, starting a fresh collection each time it restarts.
 */
package app.feedback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.state.StateScope
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

private suspend fun FeedbackSheetFragment.collectFeedbackSheetEvent(stateScope: StateScope) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        feedbackSubmitFlow(stateScope)
    }
}
