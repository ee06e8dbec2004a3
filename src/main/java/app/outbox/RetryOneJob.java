package app.outbox;

import app.support2.ChainProcessor;

import bj.CoroutineScope;

import ci.Unit;

import gi.Continuation;

import coroutines.internal.CoroutineSingletons;

import ii.SuspendLambda;

import qi.Function2;

import ri.Intrinsics;

import ri.ResultKt;

/**
 * Re-queues the single item with this id, resetting attempts to 0. Returns false when no item has
 * the id or its state is not FAILED_PERMANENT.
 */
public final class RetryOneJob extends SuspendLambda implements Function2 {
    public final OutboxSyncManager queue;
    public final String itemId;

    public RetryOneJob(OutboxSyncManager queue, String itemId, Continuation continuation) {
        super(2, continuation);
        this.queue = queue;
        this.itemId = itemId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RetryOneJob(queue, itemId, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RetryOneJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(result);
        ChainProcessor chainProcessor = this.queue.uploader;
        chainProcessor.getClass();
        String itemId = this.itemId;
        Intrinsics.j("itemId", itemId);
        OutboxStore store = (OutboxStore) chainProcessor.primary;
        // Lookup is by id, unlike the bulk retry, which matches on clientTicketId.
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
                store.replace(ticket.withStateAndAttempts(ItemStatus.QUEUED, 0));
                Intrinsics.j("msg", "retry: re-queued one " + ticket.getClass().getSimpleName());
                requeued = true;
            }
        }
        return requeued;
    }
}
