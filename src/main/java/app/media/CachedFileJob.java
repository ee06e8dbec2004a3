package app.media;

import java.io.File;

/**
 * Looks up the cache file for key. A missing path, a directory or a zero-length file counts as a
 * miss and returns null. A hit has its modification time set to now before it is returned.
 */
public final class CachedFileJob extends ii.j_2 implements qi.p_2 {
    public final MediaCache owner;
    public final String key;

    public CachedFileJob(MediaCache mediaCache, String key, gi.f_2 continuation) {
        super(2, continuation);
        this.owner = mediaCache;
        this.key = key;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CachedFileJob) create(coroutineScope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final gi.f_2 create(Object data, gi.f_2 continuation) {
        return new CachedFileJob(this.owner, this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        File file = MediaCache.cacheFileFor(this.owner, this.key);
        File cached = null;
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
