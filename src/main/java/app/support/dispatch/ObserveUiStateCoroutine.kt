/*
 * Collects the view model's UI state into a kind 0 collector, suspending until the flow ends or
 * the coroutine is cancelled.
 */
package app.support.dispatch

import app.support.list.SupportListCollector
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment

internal suspend fun observeUiState(fragment: SupportListFragment) {
    val uiState = fragment.viewModel.uiState
    uiState.collect(SupportListCollector(fragment, 0))
}
