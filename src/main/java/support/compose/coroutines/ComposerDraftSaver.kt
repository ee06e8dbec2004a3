/*
 * Looks up an email through LastContactEmailLoader on ioContext. It copies the email into state
 * only when draftLocked is false and the email is non-empty.
 */
package support.compose.coroutines

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun SupportComposerViewModel.saveDraft() {
    val email = withContext(ioContext) { LastContactEmailLoader.find() }
    if (!draftLocked && email.isNotEmpty()) {
        state.update { it.copy(email = email) }
    }
}
