/*
 * Passes every state that model.stateFlow emits to view.setState, with collection run through
 * AppUtils.runOnLifecycleState and STARTED as the target state.
 */
package app.voice.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.playback.VoiceRecorder
import app.support3.AppUtils
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView

suspend fun collectVoicePanelWhenStarted(
    lifecycleOwner: LifecycleOwner,
    model: VoiceRecorder,
    view: VoicePanelView
) {
    AppUtils.runOnLifecycleState(
        lifecycleOwner,
        Lifecycle.State.STARTED
    ) {
        model.stateFlow.collect(view::setState)
    }
}
