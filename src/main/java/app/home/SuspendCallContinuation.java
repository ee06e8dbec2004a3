package app.home;

import app.alwayson.FlowBooleanMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public final FlowBooleanMapper this$0;
    public int labelBits;

    public SuspendCallContinuation(FlowBooleanMapper mapper, Continuation completionHandler) {
        super(completionHandler);
        this$0 = mapper;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        result = resultValue;
        // Stores the resumed value and sets the top bit of labelBits before re-entering collect.
        labelBits |= 0x80000000;
        return this$0.collect(null, this);
    }
}
