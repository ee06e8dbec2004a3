/*
 * Runs the state and event collectors side by side while the view lifecycle is at least STARTED.
 * Both are cancelled below that state and relaunched each time it is reached again.
 */
package app.support.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.launch

suspend fun lifecycleCollectCoroutine(fragment: SupportComposerFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { stateObserverCoroutine(fragment) }
        launch { effectObserverCoroutine(fragment) }
    }
}
