/*
 * Forwards every recorder state, together with the recorder itself, to the view model's
 * onRecorderState.
 */
package app.support.compose

import app.playback.VoiceRecorder
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel

suspend fun eventCollectCoroutine(recorder: VoiceRecorder, model: SupportComposerViewModel) {
    recorder.stateFlow.collect { state -> model.onRecorderState(recorder, state) }
}
