/*
 * Forwards each recorder state to the fragment, together with the recorder. It suspends for as
 * long as the state flow is collected.
 */
package app.feedback

import app.voice.VoiceRecorder

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

/**
 * Collects the recorder's state into the fragment.
 */
internal class ModelCollector(
    private val viewModel: VoiceRecorder,
    private val fragment: FeedbackSheetFragment
) {

    suspend operator fun invoke() {
        val state = viewModel.state
        state.collect { fragment.onRecorderState(viewModel, it) }
    }
}
