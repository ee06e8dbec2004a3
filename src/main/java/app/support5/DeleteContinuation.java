package app.support5;

public final class DeleteContinuation extends ii.c_2 {
    public Object result;
    public SupportTicketManager owner;
    public String clientTicketId;
    public final SupportTicketManager service;
    public int state;

    public DeleteContinuation(
            SupportTicketManager supportTicketManager, ii.c_2 continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value, sets the top bit of state and re-enters syncTicket.
        // clientTicketId stays on this object.
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.syncTicket(null, this);
    }
}
