package app.support.compose

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment

/** Renders every [ComposerUiState] of the view model; the collection never completes. */
suspend fun stateObserverCoroutine(fragment: SupportComposerFragment) {
    // Kind 0 selects the rendering branch of the adapter.
    fragment.viewModel.uiState.collect(ComposerFunctionAdapter(fragment, 0))
}
