/*
 * Keeps ChainProcessor.processAll's suspended state between resumptions. The fields hold the
 * locals that must survive a suspension, and invokeSuspend re-enters processAll with this object.
 */
package app.outbox;

import app.support2.ChainProcessor;
import app.support5.SupportRepository2;
import java.util.HashSet;
import java.util.Iterator;

/** State machine for processAll. */
public final class IterationStateContinuation extends ii.c_2 {
    public final ChainProcessor this$0;
    public int labelBits;
    public HashSet seenIds;
    public Iterator iterator;
    public ChainProcessor source;
    public kj.a_2 store;
    public SupportRepository2 items;
    public Object result;
    public IterationStateContinuation(ChainProcessor chainProcessor, ii.c_2 continuation) {
        super(continuation);
        this.this$0 = chainProcessor;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so processAll reuses this object
        // instead of wrapping a new one.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.processAll(null, this);
    }
}
