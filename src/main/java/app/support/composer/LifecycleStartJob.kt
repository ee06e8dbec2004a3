package app.support.composer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import kotlinx.coroutines.CoroutineScope

/** Runs the started-state work each time the view lifecycle reaches STARTED. */
internal class LifecycleStartJob(
    val fragment: SupportComposerFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Work is cancelled when the view falls below STARTED and restarted on its return, so
        // nothing is collected while stopped.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, StartedScopeJob(fragment))
    }
}
