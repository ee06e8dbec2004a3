/*
 * Resumption state for SupportTicketManager.submitRating. invokeSuspend stores the incoming
 * object, sets the sign bit of label, and re-calls submitRating with null and 0L placeholders and
 * itself. The public key, startTime, repository and value fields are readable by that call.
 */
package app.support5;

import ii.c_2;

public final class RepositoryContinuation2 extends c_2 {
    public final SupportTicketManager manager;
    public String key;
    public long startTime;
    public Object result;
    public int label;
    public SupportTicketManager repository;
    public ReplyDraft value;

    public RepositoryContinuation2(SupportTicketManager supportTicketManager, c_2 continuation) {
        super(continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.manager.submitRating(null, null, 0L, this);
    }
}
