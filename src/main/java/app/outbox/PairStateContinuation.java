/*
 * Keeps sendItem's suspended state, including an index and two tickets, between resumptions, and
 * resumes by calling sendItem again with itself.
 */
package app.outbox;

import app.support2.ChainProcessor;

/** State machine for sendItem. */
public final class PairStateContinuation extends ii.c_2 {
    public final ChainProcessor this$0;
    public int labelBits;
    public int index;
    public Ticket first;
    public Ticket second;
    public ChainProcessor source;
    public Object result;
    public PairStateContinuation(ChainProcessor chainProcessor, ii.c_2 continuation) {
        super(continuation);
        this.this$0 = chainProcessor;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption so that sendItem picks up this continuation's saved
        // state.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.sendItem(null, null, null, this);
    }
}
