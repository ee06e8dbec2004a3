/*
 * Keeps the locals of a suspended AnalyticsTracker.flushEvents call across suspension: the queue
 * store, the identity, two event sets, a name string, an iterator, a list, a long and an int. On
 * resume it stores the result, sets label's sign bit and calls flushEvents again with only this
 * object.
 */
package analytics2;

import gi.Continuation;

import ii.ContinuationImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EventQueueContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public EventQueueStore L$3;
    public String L$4;
    public Identity L$5;
    public Set L$6;
    public Set L$7;
    public String L$8;
    public Iterator L$9;
    public List L$10;
    public long J$0;
    public int I$0;

    public Object result;
    public int label;

    public EventQueueContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AnalyticsTracker.flushEvents(null, null, this);
    }
}
