/*
 * Saved state for a suspended MediaCache.downloadFile call: the L$ fields keep its locals across
 * suspension, label marks the resume point, and result holds the value it resumes with.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuation extends ContinuationImpl {
    public MediaCache L$0;
    public String L$1;
    public Object L$2;
    public kotlinx.coroutines.sync.Mutex L$3;
    public int label;
    public final MediaCache ownerCache;
    public Object result;

    public CacheContinuation(MediaCache mediaCache, ContinuationImpl continuation) {
        super(continuation);
        this.ownerCache = mediaCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks this as a resumption of the suspended call
        this.label |= Integer.MIN_VALUE;
        // Hands this object back to downloadFile so it resumes from the saved label and fields,
        // not from the null arguments.
        return this.ownerCache.downloadFile(null, null, this);
    }
}
