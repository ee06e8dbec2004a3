package app.alwayson;

/** Continuation state of {@link FlowBooleanMapper#emit}. */
public final class ObserveContinuation extends ii.c_2 {
    public int label;
    public final /* synthetic */ FlowBooleanMapper this$0;
    public Object result;

    public ObserveContinuation(FlowBooleanMapper flowBooleanMapper, gi.f_2 continuation) {
        super(continuation);
        this.this$0 = flowBooleanMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so emit continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
