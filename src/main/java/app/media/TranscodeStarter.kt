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
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Transformer
import com.google.common.collect.RegularImmutableList
import kotlin.jvm.internal.Ref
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
    var clipping = MediaItem.ClippingConfiguration.Builder()
    val liveConfiguration = MediaItem.LiveConfiguration.Builder()
    val requestMetadata = t1.d0_2.a
    if (config != null) {
        // Clip the input so it ends after the given number of seconds.
        val clippingBuilder = MediaItem.ClippingConfiguration.Builder()
        // config is in seconds, so 15 gives 15000 ms; the Long literal keeps the product from
        // overflowing Int.
        val endPositionUs = w1.b0_2.I(config * 1000L)
        // Only a non-negative end or Long.MIN_VALUE passes this check, so a negative config throws
        // here.
        w1.b_2.f(endPositionUs == Long.MIN_VALUE || endPositionUs >= 0L)
        clippingBuilder.b = endPositionUs
        clipping = MediaItem.ClippingConfiguration(clippingBuilder).a()
    }
    val localConfiguration = if (sourceUri != null) {
        MediaItem.LocalConfiguration(sourceUri, null, null, Collections.emptyList(), RegularImmutableList.D, -9223372036854775807L)
    } else {
        null
    }
    val mediaItem = MediaItem(
        "",
        MediaItem.ClippingProperties(clipping),
        localConfiguration,
        MediaItem.LiveConfiguration(liveConfiguration),
        t1.i0_2.y,
        requestMetadata,
    )

    val effects = z3.x_2(emptyList(), listOf(videoOutputSize(width, height)))
    val editedItem = EditedMediaItemSequence(mediaItem, false, false, -9223372036854775807L, -2147483647, effects)

    // Track the current status to drive progress reporting.
    var transformer: Transformer? = null
    val progressJob = launch {
        val progressHolder = o7.h()
        while (isActive) {
            val current = transformer
            if (current != null) {
                // This throws unless polling runs on the looper held by the transformer, so
                // callers must run this function on that thread.
                if (Looper.myLooper() !== current.i) {
                    throw IllegalStateException("Transformer is accessed on the wrong thread.")
                }
                val state = current.s
                var progressState = 1
                // States 1 to 4 give 3 and states 5 and 6 keep 1, so progress is reported only
                // while a session reports state 2.
                if (state != 1 && state != 2 && state != 3 && state != 4) {
                    if (state != 5 && state != 6) {
                        val session = current.o
                        if (session == null) {
                            progressState = 0
                        } else if (session.z) {
                            progressState = 0
                        } else {
                            // The state and the percentage are read under the same lock, so a
                            // reported value always matches a state 2 read.
                            synchronized(session.r) {
                                progressState = session.x
                                if (progressState == 2) {
                                    progressHolder.z = session.y
                                }
                            }
                        }
                    }
                } else {
                    progressState = 3
                }
                if (progressState == 2) {
                    // progressHolder.z is a percentage, so 40 is reported as 0.4.
                    val p = progressHolder.z / 100.0f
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
            builder.k = looper
            val listeners = builder.f
            builder.f = w1.o_2(listeners.d, looper, listeners.a, z3.z_2(), listeners.i)
            val videoMimeType = t1.l0_2.k("video/avc")
            w1.b_2.e("Not a video MIME type: $videoMimeType", t1.l0_2.j(videoMimeType))
            builder.c = videoMimeType
            val audioMimeType = t1.l0_2.k("audio/mp4a-latm")
            w1.b_2.e("Not an audio MIME type: $audioMimeType", t1.l0_2.g(audioMimeType))
            builder.b = audioMimeType
            builder.j = v5.d_2()
            builder.f.a(TranscodeListener(cont))
            val built = builder.a()
            // Assigned before starting so the polling loop sees the transformer as soon as it
            // runs.
            transformer = built
            cont.invokeOnCancellation { transcodeCancelHandler(this@coroutineScope, built) }
            built.c(editedItem, destination.absolutePath)
        }
    } finally {
        // Without this cancel, the still-running polling child would keep coroutineScope from
        // returning after completion, failure or cancellation.
        progressJob.cancel()
    }
}
