/*
 * Prefills the email with the last contact email, loaded on the model's io context, unless a send
 * is running or the result is empty.
 */
package app.support.compose

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun draftUpdateCoroutine(model: SupportComposerViewModel) {
    val lastEmail = withContext(model.io) { loadLastContactEmail(model) }
    if (!model.isSending && lastEmail.isNotEmpty()) {
        model.state.update { it.copy(email = lastEmail) }
    }
}
