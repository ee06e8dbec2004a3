/*
 * Reads basic metadata from a video URI with MediaMetadataRetriever and returns a VideoProbe of
 * duration in seconds, width and height, or null. Null results when the source has no video track,
 * no duration, a duration that is not a whole number, or when any step throws an Exception. The
 * retriever is released on every path, and a throwable from release is swallowed.
 */
package app.media;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ProbeVideoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Uri uri;
    public Object scope;
    public final VideoCompressor owner;

    public ProbeVideoJob(VideoCompressor owner, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ProbeVideoJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        ProbeVideoJob job = new ProbeVideoJob(this.owner, this.uri, continuation);
        job.scope = data;
        return job;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        VideoCompressor videoCompressor = this.owner;
        VideoProbe result = null;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // setDataSource may throw for a URI that cannot be opened; the catch below leaves the
            // result null in that case.
            mediaMetadataRetriever.setDataSource(videoCompressor.appContext, this.uri);
            // 17 = METADATA_KEY_HAS_VIDEO
            if (!Intrinsics.areEqual(mediaMetadataRetriever.extractMetadata(17), "yes")) {
                return null;
            }

            // 9 = METADATA_KEY_DURATION, in milliseconds
            String duration = mediaMetadataRetriever.extractMetadata(9);
            if (duration == null) {
                return null;
            }
            // toLongOrNull gives null rather than throwing for text such as "12.5" or an empty
            // string.
            Long longOrNull = StringsKt.toLongOrNull(duration);
            if (longOrNull == null) {
                return null;
            }
            long durationMs = longOrNull;
            Pair videoSize = VideoCompressor.readVideoSize(mediaMetadataRetriever);
            // Milliseconds become fractional seconds, so 2500 becomes 2.5; the pair's first value
            // is passed as width and its second as height.
            result = new VideoProbe(((double) durationMs) / 1000.0d, ((Number) videoSize.getFirst()).intValue(), ((Number) videoSize.getSecond()).intValue());
        } catch (Exception e) {
            String simpleName = e.getClass().getSimpleName();
            String message = "video: probe failed (" + simpleName + ")";
            Intrinsics.checkNotNullParameter(message, "msg");
        } finally {
            try {
                // Runs on the early null returns too, since they leave through this finally block,
                // so the retriever is released each time.
                mediaMetadataRetriever.release();
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
        }
        return result;
    }
}
