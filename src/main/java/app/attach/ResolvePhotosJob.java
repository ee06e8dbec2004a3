/*
 * Runs as a coroutine body that turns picked photo URIs into encoded files in a given cache
 * directory. It works one photo at a time, in pick order, through ImageEncoder.encodePhoto. A
 * photo whose encode throws an ordinary exception or runs out of memory is skipped, so the result
 * may be shorter than the input or empty. Cancellation is rethrown so the coroutine stops.
 */
package app.attach;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import app.media.ImageEncoder;
import util.AppLog;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Encodes each picked photo into the given cache directory, skipping photos that fail.
 */
public final class ResolvePhotosJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList uris;
    public final Context context;
    public final File cacheDir;

    public ResolvePhotosJob(ArrayList arrayList, Context context, File file, Continuation continuation) {
        super(2, continuation);
        this.uris = arrayList;
        this.context = context;
        this.cacheDir = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResolvePhotosJob(this.uris, this.context, this.cacheDir, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResolvePhotosJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any photo is read.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        File file = this.cacheDir;
        ArrayList arrayList = new ArrayList();
        Iterator it = this.uris.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            File file2 = null;
            try {
                Set formats = ImageEncoder.transposedOrientations;
                ContentResolver contentResolver = context.getContentResolver();
                Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                // Only the file from the encode result is kept.
                file2 = ImageEncoder.encodePhoto(contentResolver, (Uri) next, file).file;
            } catch (CancellationException e) {
                // CancellationException is caught before Exception because it is one; otherwise
                // cancelling would be logged as a bad photo and the loop would keep going.
                throw e;
            } catch (Exception e2) {
                // Only the exception's class name is logged, not its message.
                AppLog.d("attach: photo unusable (", e2.getClass().getSimpleName(), ")", "msg");
            } catch (OutOfMemoryError unused) {
            }
            // file2 stays null after any caught failure, so the failed photo is left out and the
            // loop moves on.
            if (file2 != null) {
                arrayList.add(file2);
            }
        }
        // Successful files keep the relative pick order of their URIs.
        return arrayList;
    }
}
