/*
 * Holds AlwaysOnManager.read's suspended locals, a long, an int and a Context in J$0, I$0 and L$0;
 * invokeSuspend stores the result, sets label's sign bit and calls read again with this object.
 */
package app.alwayson;

import android.content.Context;

/** Continuation state of {@link AlwaysOnManager#read}. */
public final class ReadContinuation extends ii.c_2 {
    public long J$0;
    public int I$0;
    public Context L$0;
    public int label;
    public final /* synthetic */ AlwaysOnManager this$0;
    public Object result;

    public ReadContinuation(AlwaysOnManager alwaysOnManager, ii.c_2 continuation) {
        super(continuation);
        this.this$0 = alwaysOnManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.read(null, this);
    }
}
