/*
 * While the view lifecycle is at least STARTED, state and events are collected in two sibling
 * coroutines. Both are cancelled below STARTED and restarted on return.
 */
package support.compose.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.launch

internal suspend fun SupportComposerFragment.observeLifecycle() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { observeState() }
        launch { observeEvents() }
    }
}
