/*
 * Resumption state for the suspending OutboxSyncManager.sendWithBackoff. On resume, invokeSuspend
 * stores the delivered result in L$0, flags label and re-enters sendWithBackoff with this same
 * object so the call continues from its saved state.
 */
package app.outbox;

import ii.ContinuationImpl;

public final class ContinuationA extends ContinuationImpl {
    public Object L$0;
    public int label;
    public int I$0;
    public int I$1;
    public long[] L$1;
    public OutboxSyncManager queue;
    public final OutboxSyncManager outer;

    public ContinuationA(OutboxSyncManager outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.L$0 = result;
        // Setting the sign bit marks this object as being resumed rather than freshly created;
        // label otherwise keeps the resume point.
        this.label |= Integer.MIN_VALUE;
        return OutboxSyncManager.sendWithBackoff(this.outer, this);
    }
}
