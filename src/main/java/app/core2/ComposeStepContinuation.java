/*
 * Continuation object for Config.composeStep: on resume, invokeSuspend saves the value in
 * stepResult, sets label's top bit and re-enters composeStep with a null first argument and
 * itself.
 */
package app.core2;

import hi.ContinuationImpl;

public final class ComposeStepContinuation extends ContinuationImpl {
    public int label;
    public Object first;
    public Object second;
    public Object stepResult;
    public ConfigEntry entry;
    public final Config this$0;

    public ComposeStepContinuation(Config config, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = config;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.stepResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.composeStep(null, this);
    }
}
