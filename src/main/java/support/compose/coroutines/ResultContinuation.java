/*
 * Continuation record for a suspending SupportTasks.collect call, keeping the resumed result and a
 * label.
 */
package support.compose.coroutines;

import dj.SupportTasks;

public final class ResultContinuation extends suspendable.ContinuationImpl {
    public int label;
    public Object result;
    public final SupportTasks tasks;

    public ResultContinuation(SupportTasks supportTasks, coroutine.Continuation continuation) {
        super(continuation);
        this.tasks = supportTasks;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Stores the resumed value and sets the sign bit of label before passing this continuation
        // back to collect.
        this.label |= Integer.MIN_VALUE;
        return this.tasks.collect(null, this);
    }
}
