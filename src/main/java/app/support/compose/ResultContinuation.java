/*
 * Keeps the state of a suspended EventCollector.collect call and, when resumed, stores the result
 * and calls collect again with itself as the continuation.
 */
package app.support.compose;

import app.network.EventCollector;

/** Continuation state for a suspended EventCollector call. */
public final class ResultContinuation extends ii.c_2 {
    public int label;
    public Object result;
    public final EventCollector source;

    public ResultContinuation(EventCollector composerEmailValidator, gi.f_2 continuation) {
        super(continuation);
        this.source = composerEmailValidator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The highest bit of label is set before that call; the lower bits are left unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
