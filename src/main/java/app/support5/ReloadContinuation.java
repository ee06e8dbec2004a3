/*
 * Suspension frame for SupportTicketManager.checkAvailability. On resume it stores the result,
 * sets the sign bit of state and calls checkAvailability with null and itself.
 */
package app.support5;

public final class ReloadContinuation extends ii.c_2 {
    public int state;
    public Object result;
    public final SupportTicketManager service;

    public ReloadContinuation(
            SupportTicketManager supportTicketManager, ii.c_2 continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.checkAvailability(null, this);
    }
}
