/*
 * Creates a new attachment file on the IO dispatcher, exposes it through a FileProvider URI and
 * launches the photo or video capture picker with that URI. draftFile and pendingKind are set just
 * before the launch, and draftFile is cleared again if the launch fails.
 */
package app.attach

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AttachmentPicker.attachFile(context: Context, type: AttachmentType) {
    val ctx = context
    val newFile = withContext(Dispatchers.IO) { createAttachmentFile(ctx, type) }
    val uri: Uri
    try {
        // An IllegalArgumentException here shows a photo or video error message and returns before
        // draftFile or pendingKind is touched.
        uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.support.files", newFile)
    } catch (_: IllegalArgumentException) {
        val messageRes = if (type == AttachmentType.PHOTO) R.string.support_attach_photo_failed else R.string.support_attach_video_failed
        onState(ErrorInfo(messageRes = messageRes))
        return
    }

    draftFile = newFile
    pendingKind = type
    try {
        if (type == AttachmentType.PHOTO) filePicker.launch(uri) else videoPicker.launch(uri)
    } catch (_: ActivityNotFoundException) {
        draftFile = null
        val messageRes = if (type == AttachmentType.PHOTO) R.string.support_attach_photo_failed else R.string.support_attach_video_failed
        onState(ErrorInfo(messageRes = messageRes))
    } catch (_: SecurityException) {
        draftFile = null
        showCameraDenied()
    }
}
