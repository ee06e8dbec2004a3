/*
 * Collects every composer event into the adapter's onEvent path until cancelled.
 */
package support.compose.coroutines

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment

internal suspend fun SupportComposerFragment.observeEvents() {
    viewModel.events.collect(ComposerFlowAdapter(this, 1))
}
