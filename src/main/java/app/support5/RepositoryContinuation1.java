/*
 * Resumption state for SupportTicketManager.getTicketDetail, built on Kotlin's ContinuationImpl.
 * When resumed, invokeSuspend stores the incoming result, sets the sign bit of label, and calls
 * getTicketDetail again with a null argument and itself.
 */
package app.support5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class RepositoryContinuation1 extends ContinuationImpl {
    public final SupportTicketManager manager;
    public int label;
    public Object result;

    public RepositoryContinuation1(SupportTicketManager supportTicketManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.manager.getTicketDetail(null, this);
    }
}
