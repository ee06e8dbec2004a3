/*
 * Coroutine body that re-queues a single ticket found by its id through the uploader's store. It
 * returns a Boolean: true only when the ticket existed and was FAILED_PERMANENT, in which case it
 * is replaced by a QUEUED copy with zero attempts.
 */
package app.outbox;

import app.support2.ChainProcessor;









public final class RetryOneJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutboxSyncManager queue;
    public final String itemId;

    public RetryOneJob(OutboxSyncManager queue, String itemId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.queue = queue;
        this.itemId = itemId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RetryOneJob(queue, itemId, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RetryOneJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ChainProcessor chainProcessor = this.queue.uploader;
        chainProcessor.getClass();
        String itemId = this.itemId;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemId, "itemId");
        OutboxStore store = (OutboxStore) chainProcessor.primary;
        // A missing id yields false without touching the store.
        Ticket byId = store.findById(itemId);
        Object requeued;
        if (byId == null) {
            requeued = false;
        } else {
            // Only permanently failed items are put back in the queue
            Ticket ticket = byId.getState() == ItemStatus.FAILED_PERMANENT ? byId : null;
            if (ticket == null) {
                requeued = false;
            } else {
                // withStateAndAttempts keeps the ticket's createdAt and seq, so the ticket keeps
                // its place in the ordering.
                store.replace(ticket.withStateAndAttempts(ItemStatus.QUEUED, 0));
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("retry: re-queued one " + ticket.getClass().getSimpleName(), "msg");
                requeued = true;
            }
        }
        // False covers both an unknown id and a ticket in any state other than FAILED_PERMANENT.
        return requeued;
    }
}
