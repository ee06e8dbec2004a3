package app.support5;

/**
 * Continuation for createTicket; the result and the top-bit flag are set before re-entering it
 * with null, 0L and this object.
 */
public final class SuspendCallContinuation extends ii.c_2 {
    public Outcome pageToken;
    public String id;
    public long offset;
    public Object result;
    public int label;
    public SupportTicketManager service;
    public final SupportTicketManager this$0;

    public SuspendCallContinuation(SupportTicketManager supportTicketManager, ii.c_2 completion) {
        super(completion);
        this.this$0 = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.createTicket(null, 0L, this);
    }
}
