/*
 * Suspension frame for SupportTicketManager.callApi that keeps enabled and owner across a
 * suspension. On resume it records the result, sets the sign bit of state and re-enters callApi
 * with false, null and itself.
 */
package app.support5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateFlagContinuation extends ContinuationImpl {
    public Object result;
    public final SupportTicketManager service;
    public int state;
    public boolean enabled;
    public SupportTicketManager owner;

    public UpdateFlagContinuation(SupportTicketManager supportTicketManager, ContinuationImpl continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.callApi(false, null, this);
    }
}
