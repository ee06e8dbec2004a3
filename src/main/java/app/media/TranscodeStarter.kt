package app.media

import android.net.Uri
import android.os.Looper
import app.render.videoOutputSize
import java.io.File
import java.util.Collections
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.transformer.DefaultMuxer
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import kotlin.collections.listOf

/**
 * Transcodes [sourceUri] into [destination], scaling the video to [width] x [height] and,
 * when [config] is set, keeping only its first [config] seconds. Progress (0..1) is
 * reported to [clamp] while the transformer runs on the main looper.
 */
internal suspend fun VideoCompressor.transcodeStarter(
    sourceUri: Uri,
    width: Int,
    height: Int,
    clamp: ActionHandler,
    config: Int?,
    destination: File,
) = coroutineScope {
    var clipping = MediaItem.ClippingConfiguration.Builder().build()
    if (config != null) {
        // Clip the input so it ends after the given number of seconds.
        val clippingBuilder = MediaItem.ClippingConfiguration.Builder()
        // config is in seconds, so 15 gives 15000 ms; the Long literal keeps the product from
        // overflowing Int. A negative config throws here.
        clippingBuilder.setEndPositionMs(config * 1000L)
        clipping = clippingBuilder.build()
    }
    val mediaItem = MediaItem.Builder().setUri(sourceUri).setClippingConfiguration(clipping).build()

    val effects = Effects(emptyList(), listOf(videoOutputSize(width, height)))
    val editedItem = EditedMediaItem.Builder(mediaItem).setEffects(effects).build()

    // Track the current status to drive progress reporting.
    var transformer: Transformer? = null
    val progressJob = launch {
        val progressHolder = ProgressHolder()
        while (isActive) {
            val current = transformer
            if (current != null) {
                // This throws unless polling runs on the looper held by the transformer, so
                // callers must run this function on that thread.
                val progressState = current.getProgress(progressHolder)
                if (progressState == Transformer.PROGRESS_STATE_AVAILABLE) {
                    // progressHolder.progress is a percentage, so 40 is reported as 0.4.
                    val p = progressHolder.progress / 100.0f
                    clamp(p)
                }
            }
            // Until transformer is assigned, the loop only waits out these 200 ms steps.
            delay(200)
        }
    }

    try {
        // Suspend until transcoding completes or errors.
        suspendCancellableCoroutine<Unit> { cont ->
            val builder = Transformer.Builder(context)
            val looper = Looper.getMainLooper()
            builder.setLooper(looper)
            builder.setVideoMimeType(MimeTypes.VIDEO_H264)
            builder.setAudioMimeType(MimeTypes.AUDIO_AAC)
            builder.setMuxerFactory(DefaultMuxer.Factory())
            builder.addListener(TranscodeListener(cont))
            val built = builder.build()
            // Assigned before starting so the polling loop sees the transformer as soon as it
            // runs.
            transformer = built
            cont.invokeOnCancellation { transcodeCancelHandler(this@coroutineScope, built) }
            built.start(editedItem, destination.absolutePath)
        }
    } finally {
        // Without this cancel, the still-running polling child would keep coroutineScope from
        // returning after completion, failure or cancellation.
        progressJob.cancel()
    }
}
