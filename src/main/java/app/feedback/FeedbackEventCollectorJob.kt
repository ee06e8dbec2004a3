package app.feedback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.voice.VoiceRecorder
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The sheet's event collector (FeedbackSheetFragment launches it with its recorder): while the
 * sheet's view is at least STARTED, the view model's events go to FeedbackSheetCallback's event
 * kind, and the recorder's states to the sheet's onRecorderState. (FeedbackEventCollector.kt, left
 * out, is another version's.) The second argument is the
 * continuation slot of the shrinker's coroutine classes.
 */
class FeedbackEventCollector(
    private val fragment: FeedbackSheetFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val recorder: VoiceRecorder?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Beside the events, the recorder's states go to the sheet (ModelStartedCollector).
        recorder?.let { scope.launch { ModelStartedCollector(fragment, it)() } }
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            fragment.viewModel.eventFlow.collect(FeedbackSheetCallback(fragment, 1) as FlowCollector<Any?>)
        }
    }
}
