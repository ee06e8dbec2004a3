/*
 * The small types that AttachmentPicker (this Kotlin version) names and the tree lacks, written from
 * its calls: what a camera capture is, the plan of a pick, a prepared video, the library's pick
 * contract, the camera-asked flag, and AttachmentState, which is the tree's AttachmentSelection
 * (photos staged as files, the video, the notices, an error) under the picker's name.
 */
package app.attach

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import app.outbox.MediaKind
import app.support5.VideoAttachment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

typealias AttachmentState = AttachmentSelection

/** A pick's outcome with the selection's defaults: no photos, no video, no notices, no error. */
fun AttachmentState(
    photos: List<File> = emptyList(),
    video: VideoAttachment? = null,
    notices: List<Int> = emptyList(),
    error: Int? = null,
): AttachmentState = AttachmentSelection(photos, video, notices, error, 0)

/** What the camera was asked to capture, and the kind of media that it gives. */
enum class CaptureKind(val mediaKind: MediaKind) {
    PHOTO(MediaKind.IMAGE),
    VIDEO(MediaKind.VIDEO),
}

/** The indices of a pick that are kept (photos, or one video) and the notice about the rest. */
data class AttachPlan(
    val photos: List<Int> = emptyList(),
    val video: Int? = null,
    val notice: AttachNotice? = null,
)

/** A picked video after its preparation. */
sealed class PreparedMedia {
    class Ready(val video: VideoAttachment) : PreparedMedia()
    class Rejected(val message: Int) : PreparedMedia()
    object Cancelled : PreparedMedia()
}

/** How a picked video's length stands against the limit. */
enum class VideoFit { FITS, OFFER_TRIM, UNREADABLE }

/**
 * The library pick: the system's photo picker for the offer's media (images, or images and videos),
 * several items while [limit] allows more than one.
 */
class PickMediaContract(private val limit: () -> Int) : ActivityResultContract<PickerOffer, List<Uri>>() {
    override fun createIntent(context: Context, input: PickerOffer): Intent {
        val request = PickVisualMediaRequest.Builder()
            .setMediaType(if (input.allowsVideos) PickVisualMedia.ImageAndVideo else PickVisualMedia.ImageOnly)
            .build()
        val max = minOf(limit(), input.selectionLimit)
        return if (max > 1) PickMultipleVisualMedia(max).createIntent(context, request)
        else PickVisualMedia().createIntent(context, request)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
        PickMultipleVisualMedia().parseResult(resultCode, intent)
}

/** Whether the camera permission was asked for before (the flag SetCameraAskedCoroutine writes). */
fun Context.hasAskedForCameraPermission(): Boolean =
    getSharedPreferences("support_attach_prefs", 0).getBoolean("camera_asked", false)

/**
 * Stages picked photos: the tree's ResolvePhotosJob encodes each uri's picture as a JPEG in
 * [outputDir] (app.media.ImageEncoder: EXIF orientation, at most 4096 px and 3 MB), in pick order;
 * a photo that can't be read or encoded is left out.
 */
class CopyUrisCoroutine(private val uris: List<Uri>, private val context: Context, private val outputDir: File) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): List<File> = withContext(
        Dispatchers.IO,
        ResolvePhotosJob(ArrayList(uris), context, outputDir, null) as suspend CoroutineScope.() -> List<File>
    )
}
