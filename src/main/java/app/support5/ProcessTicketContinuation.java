package app.support5;

public final class ProcessTicketContinuation extends ii.c_2 {
    public Object result;
    public int state;
    public SupportTicketManager owner;
    public final SupportTicketManager service;

    public ProcessTicketContinuation(SupportTicketManager supportTicketManager, ii.c_2 continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    /**
     * Stores the resumed value and sets the top bit of state while keeping the lower bits. Then
     * re-enters submitRating with this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.submitRating(null, null, this);
    }
}
