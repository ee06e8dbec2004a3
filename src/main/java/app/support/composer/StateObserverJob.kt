package app.support.composer

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Repaints the whole screen on every state change.
 *
 * Editable widgets are only touched when they actually differ from what is on screen.
 */
internal class StateObserverJob(
    val fragment: SupportComposerFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Every state is routed to branch 0 and collected until this coroutine is cancelled.
        fragment.viewModel.state.collect(ComposerStateSink(fragment, 0))
    }
}
