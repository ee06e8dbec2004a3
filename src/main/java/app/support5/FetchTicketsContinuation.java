/*
 * Keeps resume state for retryFailedUploads on SupportTicketManager: when resumed, it stores the
 * incoming result, sets the top bit of suspendFlags, and calls retryFailedUploads again with null
 * arguments and itself as the continuation.
 */
package app.support5;

public final class FetchTicketsContinuation extends ii.c_2 {
    public int suspendFlags;
    public Object result;
    public final SupportTicketManager owner;

    public FetchTicketsContinuation(SupportTicketManager owner, ii.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.suspendFlags |= 0x80000000;
        return this.owner.retryFailedUploads(null, null, this);
    }
}
