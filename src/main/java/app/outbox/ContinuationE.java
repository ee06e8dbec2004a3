/*
 * Resumption state for OutboxSyncManager.saveAndFlush. On resume it records the result in L$0,
 * sets label's sign bit and calls saveAndFlush again with a null first argument and this
 * continuation.
 */
package app.outbox;

import ii.ContinuationImpl;

public final class ContinuationE extends ContinuationImpl {
    public Object L$0;
    public int label;
    public OutboxSyncManager queue;
    public final OutboxSyncManager outer;

    public ContinuationE(OutboxSyncManager outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.L$0 = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.saveAndFlush(null, this);
    }
}
