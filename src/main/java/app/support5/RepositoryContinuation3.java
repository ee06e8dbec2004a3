/*
 * Resumption state for SupportTicketManager.checkAvailability. invokeSuspend keeps the incoming
 * object in result, sets the sign bit of label, and calls checkAvailability again with a null
 * argument and itself.
 */
package app.support5;

import ii.c_2;

public final class RepositoryContinuation3 extends c_2 {
    public final SupportTicketManager manager;
    public String key;
    public Object owner;
    public Object result;
    public int label;

    public RepositoryContinuation3(SupportTicketManager supportTicketManager, c_2 continuation) {
        super(continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.manager.checkAvailability(null, this);
    }
}
