/*
 * Passes the fragment's view lifecycle owner, the STARTED state and the list's collectors
 * (LoadSupportListCoroutine) to repeatOnLifecycle, tying collection to the view's lifecycle rather
 * than the fragment's, since the collectors touch the view binding.
 */
package app.support.dispatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.support.list.LoadSupportListCoroutine
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
internal suspend fun collectWhenStarted(fragment: SupportListFragment) {
    val lifecycle = fragment.viewLifecycleOwner
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, LoadSupportListCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
}
