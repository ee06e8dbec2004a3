/*
 * Suspension frame for SupportTicketManager.queueFeedbackExtras that keeps owner, keyLabel, draft
 * and timeout across a suspension. On resume it records the result, sets the sign bit of state and
 * re-enters with null, null, 0L and itself.
 */
package app.support5;

public final class SendDraftContinuation extends ii.c_2 {
    public Object result;
    public SupportTicketManager owner;
    public String keyLabel;
    public ReplyDraft draft;
    public long timeout;
    public final SupportTicketManager service;
    public int state;

    public SendDraftContinuation(
            SupportTicketManager supportTicketManager, ii.c_2 continuation) {
        super(continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.queueFeedbackExtras(null, null, 0L, this);
    }
}
