/*
 * Suspension frame for SupportTicketManager.syncTicket that keeps owner and clientTicketId across
 * a suspension. On resume it records the result, sets the sign bit of state and re-enters
 * syncTicket with null and itself.
 */
package app.support5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
    public Object result;
    public SupportTicketManager owner;
    public String clientTicketId;
    public final SupportTicketManager service;
    public int state;

    public DeleteContinuation(
            SupportTicketManager supportTicketManager, ContinuationImpl continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.syncTicket(null, this);
    }
}
