/*
 * Keeps the suspended state of MultiProtocolManager.fetchBestInBatch between suspension points:
 * label records where to resume, result holds the value delivered on resume, and batchId is a
 * field for a saved local.
 */
package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlwaysOnTargetContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String batchId;

    public AlwaysOnTargetContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as resuming, so fetchBestInBatch reuses this object
        // and its saved state instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return MultiProtocolManager.fetchBestInBatch(null, 0, null, this);
    }
}
