/*
 * Keeps a captured media file and hands it on as a content URI, or deletes it. If checkEnabled is
 * false, or the file reads as empty on the IO dispatcher, the file is deleted. Otherwise its kind
 * is mapped and the URI, kind and file go to handlePicked.
 */
package app.attach

import android.content.Context
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class MediaFileCleanup(
    private val checkEnabled: Boolean,
    private val mediaType: MediaKind,
    private val context: Context,
    private val file: File,
    private val storage: AttachmentPicker,
) {
    suspend fun cleanup() {
        var keepFile = false
        if (checkEnabled) {
            val nonEmpty = withContext(Dispatchers.IO) {
                file.length() > 0
            }
            if (nonEmpty) {
                keepFile = true
            }
        }
        if (keepFile) {
            // Any kind other than PHOTO is treated as video.
            val mediaStoreKind = if (mediaType == MediaKind.PHOTO) {
                MediaStoreKind.IMAGE
            } else {
                MediaStoreKind.VIDEO
            }
            // The authority is the package name plus ".support.files"; getUriForFile throws if no
            // matching FileProvider covers this file.
            val uri = FileProvider.getUriForFile(
                context.applicationContext,
                context.packageName + ".support.files",
                file,
            )
            storage.handlePicked(listOf(uri), listOf(mediaStoreKind), file)
        } else {
            // The file is not handed on, so it is discarded
            withContext(Dispatchers.IO) {
                file.delete()
            }
        }
    }
}
