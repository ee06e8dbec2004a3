/*
 * Coroutine body that inspects a video file and builds its attachment description. It opens the
 * file with MediaMetadataRetriever and reads the duration, failing when that is absent or
 * unparsable. It reads the frame size through VideoCompressor, then tries to write a poster frame
 * to the destination file. A poster failure does not fail the job; the attachment is built without
 * a poster. The retriever is released on every exit path, and release errors are ignored.
 */
package app.media;

import android.media.MediaMetadataRetriever;

import app.attach.MediaFormat;
import app.support5.VideoAttachment;

import java.io.File;
import java.util.List;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class PosterExtractor extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoCompressor this$0;
    public final File $srcFile;
    public final File $dstFile;

    /**
     * Keeps the compressor and both files so that create can copy them into each new instance.
     */
    public PosterExtractor(VideoCompressor videoCompressor, File file, File file2, Continuation continuation) {
        super(2, continuation);
        this.this$0 = videoCompressor;
        this.$srcFile = file;
        this.$dstFile = file2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PosterExtractor(this.this$0, this.$srcFile, this.$dstFile, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ignores the scope and runs the body on a fresh instance made by create.
        return ((PosterExtractor) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // The body has no suspension points, so it finishes in one call. throwOnFailure
            // rethrows an exception passed in as the resume value.
            ResultKt.throwOnFailure(obj);
            VideoCompressor videoCompressor = this.this$0;
            File file = this.$srcFile;
            File file2 = this.$dstFile;
            videoCompressor.getClass();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                // Key 9 is METADATA_KEY_DURATION, a string holding milliseconds.
                String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
                Long l = null;
                if (extractMetadata != null) {
                    l = StringsKt.toLongOrNull(extractMetadata);
                }
                if (l == null) {
                    throw new ImageEncodingException("no duration", (Throwable) null);
                }
                // Converts to seconds, so "12500" becomes 12.5.
                double longValue = l.longValue() / 1000.0d;
                Pair size = VideoCompressor.readVideoSize(mediaMetadataRetriever);
                int intValue = ((Number) size.getFirst()).intValue();
                int intValue2 = ((Number) size.getSecond()).intValue();
                Object poster;
                try {
                    // writePosterFrame receives the duration in seconds. Anything it throws is
                    // captured as a Result failure.
                    poster = VideoCompressor.writePosterFrame(mediaMetadataRetriever, longValue, file2);
                } catch (Throwable th) {
                    poster = ResultKt.createFailure(th);
                }
                Throwable posterError = poster instanceof Result.Failure ? ((Result.Failure) poster).exception : null;
                if (posterError != null) {
                    Intrinsics.checkNotNullParameter("video: poster failed (" + posterError.getClass().getSimpleName() + ")", "msg");
                }
                File file3 = (File) (poster instanceof Result.Failure ? null : poster);
                List list = MediaFormat.jpegQualities;
                // The duration passed on is at least 1. Non-finite or non-positive seconds become
                // 1, and other values go through AssortedHelpers.Q and are then clamped to 1. A
                // width or height of zero or less becomes null.
                return new VideoAttachment(file, file3, (Double.isInfinite(longValue) || Double.isNaN(longValue) || longValue <= 0.0d) ? 1 : Math.max(1, android.support.v4.media.session.AssortedHelpers.Q(longValue)), intValue > 0 ? Integer.valueOf(intValue) : null, intValue2 > 0 ? Integer.valueOf(intValue2) : null);
            } finally {
                try {
                    // A release error is swallowed so it cannot replace the result or the original
                    // exception.
                    mediaMetadataRetriever.release();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
