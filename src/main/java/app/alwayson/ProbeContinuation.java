/*
 * Carries AlwaysOnProber.probeAndLog's locals across suspensions, an AlwaysOnProber, a String and
 * a Context in L$0 to L$2; invokeSuspend stores the result, sets label's sign bit and re-enters
 * probeAndLog.
 */
package app.alwayson;

import android.content.Context;

/** Continuation state of {@link AlwaysOnProber#probeAndLog}. */
public final class ProbeContinuation extends ii.c_2 {
    public AlwaysOnProber L$0;
    public String L$1;
    public Context L$2;
    public int label;
    public final /* synthetic */ AlwaysOnProber this$0;
    public Object result;

    public ProbeContinuation(AlwaysOnProber alwaysOnProber, ii.c_2 continuation) {
        super(continuation);
        this.this$0 = alwaysOnProber;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.probeAndLog(null, null, this);
    }
}
