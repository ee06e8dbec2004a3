/*
 * Transcodes a video to H.264 MP4 in the cache directory, shrinking it one ExportStep at a time
 * until the file fits a byte limit, then reads its size and duration and saves a poster frame.
 * exportVideo drives the loop and maps each transcode's progress into one overall range through
 * ExportProgress. transcode wraps the callback-based Transformer in a cancellable suspend call.
 * The companion helpers read the oriented size and pick the poster frame from an open retriever
 * that the caller owns and releases.
 */
package app.callbacks

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import app.attach.ExportStep
import app.attach.VideoLimits
import app.support.ExportedVideo
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class VideoExporter(context: Context) {

    /**
     * The application context is what the retriever and Transformer get, so the caller's context
     * is not kept.
     */
    val appContext: Context = context.applicationContext

    suspend fun exportVideo(
        source: Uri,
        info: PromptResult,
        cacheDir: File,
        videoBitrate: Int?,
        maxBytes: Long,
        onProgress: (Int) -> Unit,
    ): ExportedVideo {
        withContext(Dispatchers.IO) { cacheDir.mkdirs() }
        // A random name keeps concurrent exports into the same directory from overwriting each
        // other.
        val outFile = File(cacheDir, "video-${UUID.randomUUID()}.mp4")
        val progress = ExportProgress(onProgress)
        try {
            // Attempts start at HD_720 and move to the next entry in declaration order after each
            // oversized result.
            var step = ExportStep.HD_720
            while (true) {
                // Clears the previous, oversized attempt so its length can never be measured as
                // this attempt's result.
                withContext(Dispatchers.IO) { outFile.delete() }
                val (maxW, maxH) = VideoLimits.scaledSize(info.width, info.height, step)
                transcode(source, maxW, maxH, videoBitrate, { fraction -> progress.report(fraction) }, outFile)
                val totalOutputSizeLong = withContext(Dispatchers.IO) { outFile.length() }
                // An empty file (length 0) is treated like an oversized one, so it also triggers a
                // smaller attempt.
                if (totalOutputSizeLong in 1..maxBytes) {
                    break
                }
                // Once the last step has been tried, getOrNull returns null and the export fails
                // instead of looping forever.
                step = ExportStep.entries.getOrNull(step.ordinal + 1)
                    ?: throw ThemeException("still over the limit at the smallest size")
                // The next, smaller attempt reports into the rest of the progress range.
                progress.base = progress.current
                // Each retry gets 60% of what is left below 0.98; for example, if current is 0.5,
                // span becomes (0.98 - 0.5) * 0.6 = 0.288.
                progress.span = (0.98f - progress.base) * 0.6f
            }
            // The retriever work runs off the main thread, and finally releases the retriever even
            // when poster extraction throws.
            val result = withContext(Dispatchers.Default) {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(appContext, Uri.fromFile(outFile))
                    val (width, height) = readVideoSize(retriever)
                    // A missing or non-numeric duration becomes 0 seconds, which makes
                    // extractPoster use the first frame.
                    val durationSec = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull() ?: 0L) / 1000.0
                    val poster = extractPoster(retriever, durationSec, cacheDir)
                    ExportedVideo(outFile, poster, width, height, durationSec)
                } finally {
                    retriever.release()
                }
            }
            // 100 is reported only after the metadata and poster succeed.
            onProgress(100)
            return result
        } catch (e: Throwable) {
            // Remove the partial output even when the caller was cancelled.
            withContext(NonCancellable + Dispatchers.IO) { outFile.delete() }
            throw e
        }
    }

    private suspend fun transcode(
        source: Uri,
        width: Int,
        height: Int,
        videoBitrate: Int?,
        onProgress: (Float) -> Unit,
        outFile: File,
    ) {
        // Transformer is built, started and cancelled on the main thread, and its listener is
        // called back on that same thread.
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val encoderSettings = VideoEncoderSettings.Builder()
                    .apply { if (videoBitrate != null) setBitrate(videoBitrate) }
                    .build()
                val transformer = Transformer.Builder(appContext)
                    .setVideoMimeType(MimeTypes.VIDEO_H264)
                    .setEncoderFactory(
                        DefaultEncoderFactory.Builder(appContext)
                            .setRequestedVideoEncoderSettings(encoderSettings)
                            .build()
                    )
                    .addListener(object : Transformer.Listener {
                        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                            onProgress(1f)
                            continuation.resume(Unit)
                        }

                        override fun onError(
                            composition: Composition,
                            exportResult: ExportResult,
                            exportException: androidx.media3.transformer.ExportException,
                        ) {
                            continuation.resumeWithException(exportException)
                        }
                    })
                    .build()
                // Scale-to-fit keeps the aspect ratio within width by height.
                val item = EditedMediaItem.Builder(MediaItem.fromUri(source))
                    .setEffects(
                        Effects(
                            emptyList(),
                            listOf(Presentation.createForWidthAndHeight(width, height, Presentation.LAYOUT_SCALE_TO_FIT)),
                        )
                    )
                    .build()
                // Registered before start, so a cancelled caller stops the running export.
                continuation.invokeOnCancellation { transformer.cancel() }
                transformer.start(item, outFile.absolutePath)
            }
        }
    }

    companion object {
        fun readVideoSize(retriever: MediaMetadataRetriever): Pair<Int, Int> {
            val rawWidth  = retriever.extractMetadata(18)?.toIntOrNull() ?: 0
            val rawHeight = retriever.extractMetadata(19)?.toIntOrNull() ?: 0
            val rotation  = retriever.extractMetadata(24)?.toIntOrNull() ?: 0
            // Only 90 and 270 swap the sides; for example, raw 1920x1080 with rotation 90 returns
            // 1080 to 1920.
            return if (rotation == 90 || rotation == 270)
                rawHeight to rawWidth
            else
                rawWidth to rawHeight
        }

        fun extractPoster(retriever: MediaMetadataRetriever, durationSec: Double, destDir: File): File {
            // The frame is taken at half the duration, capped at one second: 10 s gives 1,000,000
            // µs, 1.2 s gives 600,000 µs, and zero, NaN or infinite gives 0.
            val timeUs = (if (durationSec.isNaN() || durationSec.isInfinite() || durationSec <= 0) 0.0
                         else minOf(1.0, durationSec / 2)) * 1_000_000
            // The scaled frame is tried first, then a full-size frame, and extraction fails only
            // when both are null.
            val frame: Bitmap = retriever.getScaledFrameAtTime(
                timeUs.toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 1280, 1280,
            )
                ?: retriever.getFrameAtTime(timeUs.toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: throw ExportException("no frame", null)
            return try {
                FrameEncoder.encode(frame, 1, destDir, "poster", 500_000, 1280).file
            } finally {
                // The bitmap is recycled even when encoding throws.
                frame.recycle()
            }
        }
    }
}
