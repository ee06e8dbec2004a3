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

import java.util.ArrayList;

/**
 * Re-queues every item whose clientTicketId equals itemId and whose state is FAILED_PERMANENT,
 * resetting attempts to 0. Returns how many were re-queued, or 0 when none match.
 */
public final class RetryFailedJob extends SuspendLambda implements Function2 {
    public final OutboxSyncManager queue;
    public final String itemId;

    public RetryFailedJob(OutboxSyncManager queue, String itemId, Continuation continuation) {
        super(2, continuation);
        this.queue = queue;
        this.itemId = itemId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RetryFailedJob(queue, itemId, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RetryFailedJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(result);
        ChainProcessor chainProcessor = this.queue.uploader;
        chainProcessor.getClass();
        String itemId = this.itemId;
        Intrinsics.j("clientTicketId", itemId);
        OutboxStore store = (OutboxStore) chainProcessor.primary;
        Iterable iterable = (Iterable) store.snapshot();
        // Matches are gathered first and replaced afterwards, so no replace happens while the
        // snapshot is being walked.
        ArrayList failed = new ArrayList();
        for (Object item : iterable) {
            if (Intrinsics.b(((Ticket) item).getClientTicketId(), itemId) && ((Ticket) item).getState() == ItemStatus.FAILED_PERMANENT) {
                failed.add(item);
            }
        }
        int size = failed.size();
        int index = 0;
        while (index < size) {
            Object item = failed.get(index);
            index++;
            store.replace(((Ticket) item).withStateAndAttempts(ItemStatus.QUEUED, 0));
        }
        Intrinsics.j("msg", "retry: re-queued " + failed.size() + " item(s)");
        return new Integer(failed.size());
    }
}
