/*
 * Holds the resume point and result of EventCollector.notifyConnected between suspensions;
 * invokeSuspend stores the incoming result, sets the sign bit of label and calls notifyConnected
 * again with this object.
 */
package app.alwayson;

import app.network.EventCollector;

/** Continuation state of {@link EventCollector#notifyConnected}. */
public final class CollectContinuation extends ii.c_2 {
    public int label;
    public final /* synthetic */ EventCollector this$0;
    public Object result;

    public CollectContinuation(EventCollector eventCollector, gi.f_2 continuation) {
        super(continuation);
        this.this$0 = eventCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.notifyConnected(null, this);
    }
}
