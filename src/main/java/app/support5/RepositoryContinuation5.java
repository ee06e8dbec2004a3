/*
 * Resumption state for SupportTicketManager.uploadMessages. invokeSuspend records the incoming
 * object, sets the sign bit of label, and re-calls uploadMessages with three nulls, 0L and itself.
 * The owner, key, value, startTime and items fields are public slots that call can read.
 */
package app.support5;

import ii.c_2;

import java.io.Serializable;
import java.util.List;

public final class RepositoryContinuation5 extends c_2 {
    public final SupportTicketManager manager;
    public Object owner;
    public String key;
    public Serializable value;
    public long startTime;
    public Object result;
    public List items;
    public int label;

    public RepositoryContinuation5(SupportTicketManager supportTicketManager, c_2 continuation) {
        super(continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.manager.uploadMessages(null, null, null, 0L, this);
    }
}
