package app.support.composer

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Loads the e-mail address in the background and fills it in, unless
 * [SupportComposerViewModel.attached] is set or the loaded value is empty.
 */
internal class DraftSubmitJob(
    val model: SupportComposerViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val text = withContext(model.ioDispatcher, EmailLoadJob(model))
        // attached is read only after the load finishes, so a change made during the load is
        // honoured. An empty result never replaces the field.
        if (model.attached || !text.isNotEmpty()) return
        model.stateFlow.update { it.copy(email = text) }
    }
}
