/*
 * Prepares a media capture. The file is created inside withContext, turned into a uri, and stored
 * as the draft. It is then handed to multiplePhotosLauncher for photos or to permissionLauncher
 * for any other kind. Each failure ends with either an error message or the camera-denied dialog.
 */
package app.attach

import android.content.ActivityNotFoundException
import android.content.Context
import io.securevpn.android.R
import kotlinx.coroutines.withContext

internal suspend fun AttachmentPicker.attachMediaCoroutine(context: Context, kind: MediaKind) {
    val file = withContext(bj.n0_2.b) { createCaptureFile(context, kind) }
    val uri = try {
        j0.c_2.d(context, "${context.packageName}.support.files", file)
    } catch (e: IllegalArgumentException) {
        onMessage(MessageDraft(error = if (kind == MediaKind.PHOTO) R.string.support_attach_photo_failed else R.string.support_attach_video_failed))
        return
    }
    // Only the two launch failures reset draftFile; attachmentKind keeps the new kind.
    draftFile = file
    attachmentKind = kind
    try {
        (if (kind == MediaKind.PHOTO) multiplePhotosLauncher else permissionLauncher).a(uri)
    } catch (_: ActivityNotFoundException) {
        draftFile = null
        onMessage(MessageDraft(error = if (kind == MediaKind.PHOTO) R.string.support_attach_photo_failed else R.string.support_attach_video_failed))
    } catch (e: SecurityException) {
        draftFile = null
        showCameraDeniedDialog()
    }
}
