/*
 * Collects the recorder's state flow, handing each value to a collector built from the view model
 * and the recorder.
 */
package app.support.composer

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlinx.coroutines.CoroutineScope
import voice.VoiceRecorder

internal class ComposerEventCollectJob(
    val recorder: VoiceRecorder,
    val model: SupportComposerViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        recorder.state.collect(dj.z_2(model, 5, recorder))
    }
}
