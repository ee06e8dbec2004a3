/*
 * Coroutine body that deletes one outbox entry by id through the store held by the manager's
 * uploader. When the entry is a create ticket, the uploader discards the whole chain for that
 * client ticket; any other ticket is removed on its own. The result is a Boolean saying whether an
 * entry with that id existed.
 */
package app.outbox;

import app.support2.ChainProcessor;









public final class RemoveItemJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutboxSyncManager queue;
    public final String itemId;

    public RemoveItemJob(OutboxSyncManager queue, String itemId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.queue = queue;
        this.itemId = itemId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RemoveItemJob(queue, itemId, continuation);
    }

    /**
     * Builds a fresh instance bound to the given continuation and runs it at once with Unit as the
     * input result.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RemoveItemJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ChainProcessor chainProcessor = this.queue.uploader;
        chainProcessor.getClass();
        String itemId = this.itemId;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemId, "itemId");
        // The uploader's primary object is used as the OutboxStore for both the lookup and the
        // removal.
        OutboxStore store = (OutboxStore) chainProcessor.primary;
        Ticket byId = store.findById(itemId);
        Object removed;
        // An unknown id leaves the store untouched and yields false.
        if (byId == null) {
            removed = false;
        } else {
            // A create ticket takes its whole chain with it
            if (byId instanceof CreateTicket) {
                // Keys the discard by clientTicketId, so every ticket sharing that id goes too,
                // not just the one found.
                chainProcessor.discardChain(((CreateTicket) byId).clientTicketId);
            } else {
                store.remove(itemId);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("removed one " + byId.getClass().getSimpleName(), "msg");
            }
            // Reports true whichever branch ran, so callers cannot tell a chain discard from a
            // single removal.
            removed = true;
        }
        return removed;
    }
}
