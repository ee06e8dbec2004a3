/*
 * Suspension frame for SupportTicketManager.loadTicketList that keeps owner across a suspension.
 * On resume it records the result, sets the sign bit of state and calls loadTicketList with
 * itself.
 */
package app.support5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public SupportTicketManager owner;
    public final SupportTicketManager service;

    public RefreshContinuation(
            SupportTicketManager supportTicketManager, ContinuationImpl continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.loadTicketList(this);
    }
}
