package app.support5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


/**
 * Suspension frame for SupportTicketManager.readKeyset. The sign bit on label marks a resume.
 */
public final class RepositoryContinuation4 extends ContinuationImpl {
    public final SupportTicketManager manager;
    public SupportTicketManager owner;
    public String key;
    public Object result;
    public int label;

    public RepositoryContinuation4(SupportTicketManager supportTicketManager, ContinuationImpl continuation) {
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
