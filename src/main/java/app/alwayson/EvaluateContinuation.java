/*
 * Keeps the locals and resume point of the static AlwaysOnManager.runLadder; invokeSuspend stores
 * the result in value, sets label's sign bit and calls runLadder again with null arguments and
 * this object.
 */
package app.alwayson;

/** Continuation state of {@link AlwaysOnManager#runLadder}. */
public final class EvaluateContinuation extends ii.c_2 {
    public Object L$0;
    public ri.r_2 L$1;
    public int label;
    public AlwaysOnManager owner;
    public Object value;

    public EvaluateContinuation(gi.f_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        AlwaysOnManager alwaysOnManager = AlwaysOnManager.INSTANCE;
        return AlwaysOnManager.runLadder(null, null, this);
    }
}
