/*
 * Coroutine body that re-queues every permanently failed ticket belonging to one client ticket id,
 * resetting each one's attempts to zero. It reads a snapshot from the uploader's store, picks the
 * matches, writes the replacements back and returns how many it changed, boxed as an Integer.
 */
package app.outbox;

import app.support2.ChainProcessor;









import java.util.ArrayList;

public final class RetryFailedJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutboxSyncManager queue;
    public final String itemId;

    public RetryFailedJob(OutboxSyncManager queue, String itemId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.queue = queue;
        this.itemId = itemId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RetryFailedJob(queue, itemId, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RetryFailedJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ChainProcessor chainProcessor = this.queue.uploader;
        chainProcessor.getClass();
        String itemId = this.itemId;
        // itemId is treated as a client ticket id, so the retry covers the whole chain rather than
        // a single ticket.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemId, "clientTicketId");
        OutboxStore store = (OutboxStore) chainProcessor.primary;
        Iterable iterable = (Iterable) store.snapshot();
        // Matches are collected first and replaced in a second loop, so no replace call happens
        // while the snapshot is being iterated.
        ArrayList failed = new ArrayList();
        for (Object item : iterable) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(((Ticket) item).getClientTicketId(), itemId) && ((Ticket) item).getState() == ItemStatus.FAILED_PERMANENT) {
                failed.add(item);
            }
        }
        // Each match is replaced with a QUEUED copy whose attempts are 0, keeping its createdAt
        // and seq. For example, a chain with three tickets, two of them FAILED_PERMANENT, has two
        // replaced and returns 2.
        int size = failed.size();
        int index = 0;
        while (index < size) {
            Object item = failed.get(index);
            index++;
            store.replace(((Ticket) item).withStateAndAttempts(ItemStatus.QUEUED, 0));
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("retry: re-queued " + failed.size() + " item(s)", "msg");
        // Returns 0 when nothing in the chain had failed permanently or the id is unknown.
        return new Integer(failed.size());
    }
}
