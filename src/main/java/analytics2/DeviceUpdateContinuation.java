/*
 * Holds the saved state of a suspended AnalyticsTracker.sendChunk call. When it is resumed, it
 * records the result and calls sendChunk again with itself.
 */
package analytics2;

import ii.ContinuationImpl;

import java.util.List;

public final class DeviceUpdateContinuation extends ContinuationImpl {
    public List L$0;

    public Object result;
    public int label;

    public final AnalyticsTracker owner;

    public DeviceUpdateContinuation(AnalyticsTracker analyticsTracker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = analyticsTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs the sign bit into label, then re-enters sendChunk with only this object, since every
        // other argument is null.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendChunk(null, null, null, null, this);
    }
}
