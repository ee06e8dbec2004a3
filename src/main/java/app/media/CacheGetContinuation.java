/*
 * Saved state for a suspended MediaCache.loadBitmap call: L$0 and L$1 keep object locals and I$0
 * an int local across suspension, label is the resume point and result the resumed value.
 */
package app.media;

import java.io.IOException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheGetContinuation extends ContinuationImpl {
    public MediaCache L$0;
    public String L$1;
    public int I$0;
    public int label;
    public final MediaCache ownerCache;
    public Object result;

    public CacheGetContinuation(MediaCache mediaCache, ContinuationImpl continuation) {
        super(continuation);
        this.ownerCache = mediaCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks this as a resumption of the suspended call
        this.label |= Integer.MIN_VALUE;
        // Hands this object back to loadBitmap so it resumes from the saved label and fields, not
        // from the null and zero arguments.
        return this.ownerCache.loadBitmap(null, 0, this);
    }
}
