package app.support5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


/**
 * Suspension frame for SupportTicketManager.checkAvailability, re-entered through invokeSuspend.
 */
public final class RepositoryContinuation3 extends ContinuationImpl {
    public final SupportTicketManager manager;
    public String key;
    public Object owner;
    public Object result;
    public int label;

    public RepositoryContinuation3(SupportTicketManager supportTicketManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit marks this frame as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.manager.checkAvailability(null, this);
    }
}
