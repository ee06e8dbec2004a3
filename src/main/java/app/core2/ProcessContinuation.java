/*
 * Continuation object for Config.process: on resume, invokeSuspend saves the value in stepResult,
 * sets label's top bit and re-enters process with two null arguments and itself.
 */
package app.core2;

import hi.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public int label;
    public ConfigEntry first;
    public Boolean second;
    public Object stepResult;
    public Config config;
    public final Config this$0;

    public ProcessContinuation(Config config, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = config;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.stepResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, null, this);
    }
}
