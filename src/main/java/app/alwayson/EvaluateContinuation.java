package app.alwayson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/** Continuation state of {@link AlwaysOnManager#runLadder}. */
public final class EvaluateContinuation extends ContinuationImpl {
    public Object L$0;
    public Ref.IntRef L$1;
    public int label;
    public AlwaysOnManager owner;
    public Object value;

    public EvaluateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored in value, not result.
        this.value = obj;
        // The sign bit marks a resumption. runLadder then reads its state from these fields.
        this.label |= Integer.MIN_VALUE;
        AlwaysOnManager alwaysOnManager = AlwaysOnManager.INSTANCE;
        return AlwaysOnManager.runLadder(null, null, this);
    }
}
