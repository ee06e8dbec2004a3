/*
 * Feeds every ui state into a STATE adapter, which redraws the fragment.
 */
package app.support.ui

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment

internal suspend fun SupportListFragment.collectState() {
    viewModel.uiState.collect(FragmentCallbackAdapter(this, FragmentCallbackAdapter.Kind.STATE))
}
