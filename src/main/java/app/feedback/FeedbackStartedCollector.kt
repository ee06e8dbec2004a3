/*
 * While the fragment's view is at least STARTED, runs observerFeedbackSubmitFlow in a child
 * coroutine that is cancelled when the view drops below STARTED.
 */
package app.feedback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import kotlinx.coroutines.launch

private suspend fun
        FeedbackSheetFragment.feedbackStartedCollector() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    launch { observerFeedbackSubmitFlow() }
}
