/*
 * Hands each view-model event to a kind-1 adapter, which takes the event branch.
 */
package app.support.compose

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment

suspend fun effectObserverCoroutine(fragment: SupportComposerFragment) {
    fragment.viewModel.eventFlow.collect(ComposerFunctionAdapter(fragment, 1))
}
