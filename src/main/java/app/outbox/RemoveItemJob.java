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
 * Removes one outbox item by id. Returns false when no item has that id, and true otherwise.
 */
public final class RemoveItemJob extends SuspendLambda implements Function2 {
    public final OutboxSyncManager queue;
    public final String itemId;

    public RemoveItemJob(OutboxSyncManager queue, String itemId, Continuation continuation) {
        super(2, continuation);
        this.queue = queue;
        this.itemId = itemId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RemoveItemJob(queue, itemId, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RemoveItemJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.a);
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
        Ticket byId = store.findById(itemId);
        Object removed;
        if (byId == null) {
            removed = false;
        } else {
            // A create ticket takes its whole chain with it
            if (byId instanceof CreateTicket) {
                // The create ticket is not removed from the store here; its clientTicketId goes to
                // the chain processor instead.
                chainProcessor.logDiscardedChain(((CreateTicket) byId).clientTicketId);
            } else {
                // Any other kind is removed by its own id only.
                store.remove(itemId);
                Intrinsics.j("msg", "removed one " + byId.getClass().getSimpleName());
            }
            // Both branches report true, so true does not mean the store itself was changed in
            // this step.
            removed = true;
        }
        return removed;
    }
}
