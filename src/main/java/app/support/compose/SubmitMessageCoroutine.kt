package app.support.compose

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Follows the upload progress for [uploadKey]; does nothing if the repository cannot be reached. */
suspend fun CoroutineScope.submitMessageCoroutine(model: SupportComposerViewModel, uploadKey: String) {
    // Any failure to reach the repository yields null, so nothing is collected.
    val uploads = runCatching { model.repository().uploads.progress }.getOrNull()
    // The value is null while the key is absent; only changes of the percent are reported.
    uploads?.map { it[uploadKey] }
        ?.distinctUntilChanged()
        ?.collect { percent -> model.onUploadProgress(percent) }
}
