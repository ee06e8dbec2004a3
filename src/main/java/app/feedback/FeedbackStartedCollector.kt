/*
 * While the fragment's view is at least STARTED, runs observerFeedbackSubmitFlow in a child
 * coroutine that is cancelled when the view drops below STARTED.
 */
package app.feedback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private suspend fun
        FeedbackSheetFragment.feedbackStartedCollector() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    launch { observerFeedbackSubmitFlow() }
}

/** Each state of the sheet's view model is drawn by FeedbackSheetCallback's render kind. */
@Suppress("UNCHECKED_CAST")
private suspend fun FeedbackSheetFragment.observerFeedbackSubmitFlow() {
    viewModel.state.collect(FeedbackSheetCallback(this, 0) as FlowCollector<Any?>)
}

/**
 * The block that FeedbackSheetFragment launches on its view's lifecycle scope; the second argument
 * is the continuation slot of the shrinker's coroutine classes.
 */
class FeedbackStartedCollector(
    private val fragment: FeedbackSheetFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.feedbackStartedCollector()
}
