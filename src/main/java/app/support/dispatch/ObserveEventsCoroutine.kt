/*
 * Collects the view model's events into a kind 1 collector, suspending until the flow ends or the
 * coroutine is cancelled.
 */
package app.support.dispatch

import app.support.list.SupportListCollector
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment
import kotlinx.coroutines.flow.receiveAsFlow

internal suspend fun observeEvents(fragment: SupportListFragment) {
    val events = fragment.viewModel.events
    events.receiveAsFlow().collect(SupportListCollector(fragment, 1))
}
