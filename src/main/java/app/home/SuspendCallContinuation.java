package app.home;

import app.alwayson.FlowBooleanMapper;

public final class SuspendCallContinuation extends ii.c_2 {
    public Object result;
    public final FlowBooleanMapper this$0;
    public int labelBits;

    public SuspendCallContinuation(FlowBooleanMapper mapper, gi.f_2 completionHandler) {
        super(completionHandler);
        this$0 = mapper;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        result = resultValue;
        // Stores the resumed value and sets the top bit of labelBits before re-entering emit.
        labelBits |= 0x80000000;
        return this$0.emit(null, this);
    }
}
