/*
 * Resumption state for OutboxSyncManager.sendPending. On resume it keeps the delivered result in
 * L$0, sets label's sign bit and calls sendPending again with this continuation.
 */
package app.outbox;

import ii.ContinuationImpl;

public final class ContinuationG extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final OutboxSyncManager outer;

    public ContinuationG(OutboxSyncManager outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.L$0 = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.sendPending(this);
    }
}
