/*
 * Finds the on-disk cache entry for a key: it resolves the file through MediaCache.cacheFileFor
 * and returns it if it is a non-empty regular file, otherwise null. A hit has its modification
 * time reset to now.
 */
package app.media;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CachedFileJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaCache owner;
    public final String key;

    public CachedFileJob(MediaCache mediaCache, String key, Continuation continuation) {
        super(2, continuation);
        this.owner = mediaCache;
        this.key = key;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke builds a fresh copy bound to the caller's continuation through create and runs
        // its body once.
        return ((CachedFileJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        return new CachedFileJob(this.owner, this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        File file = MediaCache.cacheFileFor(this.owner, this.key);
        File cached = null;
        // A zero-length file or a directory at that path counts as a miss.
        if (file.isFile() && file.length() > 0) {
            cached = file;
        }
        if (cached != null) {
            // touch the entry so it counts as recently used
            cached.setLastModified(System.currentTimeMillis());
            return cached;
        }
        return null;
    }
}
