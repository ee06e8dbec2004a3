/*
 * Resumption state for SupportTicketManager.readKeyset. invokeSuspend records the incoming object
 * in result, sets the sign bit of label, and calls readKeyset again with a null argument and
 * itself; owner and key are public slots.
 */
package app.support5;

import ii.c_2;

public final class RepositoryContinuation4 extends c_2 {
    public final SupportTicketManager manager;
    public SupportTicketManager owner;
    public String key;
    public Object result;
    public int label;

    public RepositoryContinuation4(SupportTicketManager supportTicketManager, c_2 continuation) {
        super(continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.manager.readKeyset(null, this);
    }
}
