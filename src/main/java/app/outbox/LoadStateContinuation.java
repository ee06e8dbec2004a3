/*
 * Keeps storeAndFlush's suspended state between resumptions and re-enters storeAndFlush with this
 * object when resumed.
 */
package app.outbox;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** State machine for storeAndFlush. */
public final class LoadStateContinuation extends ContinuationImpl {
    public final OutboxSyncManager store;
    public OutboxSyncManager owner;
    public int labelBits;
    public Object result;
    public LoadStateContinuation(OutboxSyncManager outboxSyncManager, ContinuationImpl continuation) {
        super(continuation);
        this.store = outboxSyncManager;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, so storeAndFlush reuses this continuation and its saved
        // fields.
        this.labelBits |= Integer.MIN_VALUE;
        return this.store.storeAndFlush(null, this);
    }
}
