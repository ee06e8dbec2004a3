/*
 * Feeds each view-model event into the fragment's event branch of ComposerStateSink, which shows
 * toasts, moves focus or stops recording.
 */
package app.support.composer

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.CoroutineScope

/** Collects one-off events: toasts and focus moves. */
internal class EventObserverJob(
    val fragment: SupportComposerFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.events.collect(ComposerStateSink(fragment, 1))
    }
}
