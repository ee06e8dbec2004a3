/*
 * Transcodes the source Uri into outputFile with Media3 Transformer, re-encoding to H.264 video
 * and AAC audio, optionally clipping to the first trimSeconds and applying one video effect built
 * from width and height. run builds the edited media item and launches a poller child that reads
 * progress through a shared Ref. It then suspends while the Transformer works and cancels the
 * poller whatever the outcome. The Ref starts empty and is filled only once the Transformer is
 * built, so early polls report nothing.
 */
package app.callbacks

import android.net.Uri
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.Transformer
import b2.t0_2
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import v5.d_2

/**
 * Runs the actual Media3 Transformer transcode operation:
 * builds clipping config, controls transform (resize), launches progress polling,
 * and bridges Transformer callbacks to coroutine suspension.
 */
internal class TranscodeTask(
    private val sourceUri: Uri?,
    private val width: Int,
    private val height: Int,
    private val trimSeconds: Int?,
    private val onProgress: (Float) -> Unit,
    private val contextHolder: VideoExporter,
    private val outputFile: File,
) {
    @OptIn(UnstableApi::class)
    suspend fun run(scope: CoroutineScope) {
        // Shared with the poller, which skips polling while this is null.
        val transformerRef = Ref.ObjectRef<Transformer?>()

        // Build clipping config when a custom trim duration is set
        val clippingConfig = trimSeconds?.let {
            // The end position counts from the start of the source, so trimSeconds = 15 keeps the
            // first 15000 ms. The multiplication is done in Long, and a null trimSeconds leaves
            // the item unclipped.
            MediaItem.ClippingConfiguration.Builder()
                .setEndPositionMs(it * 1000L)
                .build()
        }

        val mediaItem = MediaItem.Builder()
            .setUri(sourceUri)
            .also { item -> clippingConfig?.let { item.setClippingConfiguration(it) } }
            .build()

        // EditedMediaItem with resize effect
        val editedItem = EditedMediaItem.Builder(mediaItem)
            .setEffects(
                Effects(
                    listOf<AudioProcessor>(),
                    listOf<Effect>(
                        t0_2.d(width, height)
                    )
                )
            )
            .build()

        // The poller's loop only checks whether its scope is active, so it keeps running until
        // progressJob is cancelled in finally.
        val progressJob = scope.launch {
            TranscodeProgressPoller(transformerRef, onProgress).run(this)
        }

        try {
            // Suspends until the continuation given to Listener2 is resumed or this coroutine is
            // cancelled. The Transformer is built inside this block so that it can register
            // cancellation on the same continuation.
            suspendCancellableCoroutine<Unit> { cont ->
                val ctx = contextHolder.appContext

                // With the main Looper set here, Transformer callbacks, including those to
                // Listener2, arrive on the main thread.
                val t = Transformer.Builder(ctx)
                    .setLooper(Looper.getMainLooper())
                    .setVideoMimeType(MimeTypes.VIDEO_H264)
                    .setAudioMimeType(MimeTypes.AUDIO_AAC)
                    .setEncoderFactory(d_2())
                    .addListener(Listener2(cont))
                    .build()

                // Publishing the instance lets the poller start reading progress from it.
                transformerRef.element = t

                // Registered before start, so cancelling the coroutine mid-transcode also cancels
                // the Transformer.
                cont.invokeOnCancellation { t.cancel() }
                t.start(editedItem, outputFile.absolutePath)
            }
        } finally {
            // Runs on success, failure and cancellation, so the poller never keeps running after
            // run returns or throws.
            progressJob.cancel()
        }
    }
}
