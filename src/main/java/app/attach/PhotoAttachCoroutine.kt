/*
 * Attaches picked media: photos chosen by index are copied into the output directory on a
 * background dispatcher, or else one video is prepared through the loader, with results sent as
 * loader messages. Whatever path runs, the listener is cleared and any temp directory is deleted
 * afterwards.
 */
package app.attach

import android.content.Context
import android.net.Uri
import io.securevpn.android.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoAttachCoroutine(private val state: AttachState, private val loader: AttachLoader, private val context: Context, private val outputDir: File, private val selectedItems: List<Int>, private val uris: List<Uri>, private val tempDir: File?) {
    suspend fun run() {
        try {
            if (state.photoIndices.isNotEmpty()) {
                // Each index must be within the range of uris; an out-of-range index throws, and
                // the finally block still runs.
                val photoUris = state.photoIndices.map { uris[it] }
                val taken = withContext(Dispatchers.Default) { CopyUrisCoroutine(photoUris, context, outputDir).run() }
                // With three indices and two copies, the failure notice is appended and error
                // stays null; with zero copies, error is set and notices are only selectedItems.
                loader.onMessage(AttachUiUpdate(photos = taken, notices = selectedItems + if (taken.size < state.photoIndices.size && taken.isNotEmpty()) listOf(R.string.support_attach_photo_failed) else emptyList<Int>(), error = if (taken.isEmpty()) R.string.support_attach_photo_failed else null))
            } else {
                // With no photos and no video, notices are sent only if there are any, and the
                // early return still reaches the finally block.
                val videoIndex = state.videoIndex ?: run {
                    if (selectedItems.isNotEmpty()) loader.onMessage(AttachUiUpdate(notices = selectedItems))
                    return
                }
                // A success sends no message here.
                when (val result = loader.prepareVideo(context, uris[videoIndex], outputDir)) {
                    is AttachError -> loader.onMessage(AttachUiUpdate(video = result.video, notices = selectedItems))
                    is AttachErrorCode -> loader.onMessage(AttachUiUpdate(notices = selectedItems, error = result.error))
                    is AttachSuccess -> Unit
                }
            }
        } finally {
            loader.listener(null)
            // Temporary files are cleaned up in the background, detached from this coroutine
            if (tempDir != null) CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { DeleteTempFilesCoroutine(tempDir).run() }
        }
    }
}
