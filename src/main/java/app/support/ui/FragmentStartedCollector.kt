/*
 * Runs loadSupportListCoroutine each time the view lifecycle reaches STARTED and cancels it when
 * the view drops below STARTED.
 */
package app.support.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment

internal suspend fun SupportListFragment.collectStarted() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { loadSupportListCoroutine() }
}
