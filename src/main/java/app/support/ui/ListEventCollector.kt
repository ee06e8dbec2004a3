/*
 * Feeds every view model event into an EVENT adapter, which shows toasts.
 */
package app.support.ui

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment

internal suspend fun SupportListFragment.collectEvents() {
    viewModel.events.collect(FragmentCallbackAdapter(this, FragmentCallbackAdapter.Kind.EVENT))
}
