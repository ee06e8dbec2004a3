package app.media;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Reads the duration and frame size of a video URI. Yields null when the source has no video
 * track, when the duration is missing or not a whole number, or when probing throws.
 */
public final class ProbeVideoJob extends ii.j_2 implements qi.p_2 {
    public final Uri uri;
    public Object scope;
    public final VideoCompressor owner;

    public ProbeVideoJob(VideoCompressor owner, Uri uri, gi.f_2 continuation) {
        super(2, continuation);
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ProbeVideoJob) create(coroutineScope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final gi.f_2 create(Object data, gi.f_2 continuation) {
        ProbeVideoJob job = new ProbeVideoJob(this.owner, this.uri, continuation);
        job.scope = data;
        return job;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        VideoCompressor videoCompressor = this.owner;
        VideoProbe result = null;
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoCompressor.appContext, this.uri);
            // 17 = METADATA_KEY_HAS_VIDEO
            if (!ri.k_2.b(mediaMetadataRetriever.extractMetadata(17), "yes")) {
                return null;
            }

            // 9 = METADATA_KEY_DURATION, in milliseconds
            String duration = mediaMetadataRetriever.extractMetadata(9);
            if (duration == null) {
                return null;
            }
            Long longOrNull = zi.s_2.Q(duration);
            if (longOrNull == null) {
                return null;
            }
            long durationMs = longOrNull;
            ci.g_2 videoSize = VideoCompressor.readVideoSize(mediaMetadataRetriever);
            // Duration arrives in milliseconds and is stored in seconds, so 90500 becomes 90.5.
            result = new VideoProbe(((double) durationMs) / 1000.0d, ((Number) videoSize.z).intValue(), ((Number) videoSize.A).intValue());
        } catch (Exception e) {
            // Only the exception's class name is logged, and the probe then returns null.
            String simpleName = e.getClass().getSimpleName();
            String message = "video: probe failed (" + simpleName + ")";
            ri.k_2.j("msg", message);
        } finally {
            // The retriever is released on every path, including the early null returns.
            try {
                mediaMetadataRetriever.release();
            } catch (Throwable error) {
                ri.w_2.g(error);
            }
        }
        return result;
    }
}
