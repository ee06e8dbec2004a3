/*
 * Collects the view model's events into a kind 1 collector, suspending until the flow ends or the
 * coroutine is cancelled.
 */
package app.support.dispatch

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment

internal suspend fun observeEvents(fragment: SupportListFragment) {
    val events = fragment.viewModel.events
    events.collect(SupportListCollector(fragment, 1))
}
