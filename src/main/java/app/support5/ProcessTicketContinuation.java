/*
 * Suspension frame for SupportTicketManager.submitRating that keeps owner across a suspension. On
 * resume it records the result, sets the sign bit of state and re-enters submitRating with two
 * nulls and itself.
 */
package app.support5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessTicketContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public SupportTicketManager owner;
    public final SupportTicketManager service;

    public ProcessTicketContinuation(SupportTicketManager supportTicketManager, ContinuationImpl continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.submitRating(null, null, this);
    }
}
