/*
 * Collects every UI state into the adapter's render path until cancelled.
 */
package support.compose.coroutines

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment

internal suspend fun SupportComposerFragment.observeState() {
    viewModel.uiState.collect(ComposerFlowAdapter(this, 0))
}
