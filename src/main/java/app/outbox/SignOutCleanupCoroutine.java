package app.outbox;

import java.util.ArrayList;
import java.util.HashSet;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Drops the outbox items queued while signed in and returns how many were dropped. */
public final class SignOutCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutboxSyncManager owner;
    public SignOutCleanupCoroutine(OutboxSyncManager outboxSyncManager, Continuation continuation) {
        super(2, continuation);
        this.owner = outboxSyncManager;
    }
    @Override public final Continuation create(Object obj, Continuation continuation) {
        return new SignOutCleanupCoroutine(this.owner, continuation);
    }
    @Override public final Object invoke(Object obj, Object obj2) {
        return ((SignOutCleanupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        OutboxStore outboxStore = (OutboxStore) this.owner.uploader.store;
        int droppedCount;
        // The whole scan, delete and save run under the store lock, so no enqueue can interleave.
        synchronized (outboxStore.lock) {
            outboxStore.load();
            ArrayList items = outboxStore.items;
            ArrayList signedInCreates = new ArrayList<>();
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++) {
                Object item = items.get(i);
                Ticket ticket = (Ticket) item;
                // First pass: only create tickets flagged as queued while signed in define which
                // tickets are dropped.
                if (ticket instanceof CreateTicket && ((CreateTicket) ticket).queuedWhileSignedIn) {
                    signedInCreates.add(item);
                }
            }
            HashSet signedInTicketIds = new HashSet<>();
            int createCount = signedInCreates.size();
            for (int i = 0; i < createCount; i++) {
                signedInTicketIds.add(((Ticket) signedInCreates.get(i)).getClientTicketId());
            }
            ArrayList allItems = outboxStore.items;
            ArrayList dropped = new ArrayList<>();
            int allCount = allItems.size();
            for (int i = 0; i < allCount; i++) {
                Object item = allItems.get(i);
                Ticket ticket = (Ticket) item;
                // Items of a ticket created while signed in go too, as do items flagged themselves.
                if (signedInTicketIds.contains(ticket.getClientTicketId()) || ticket.isQueuedWhileSignedIn()) {
                    dropped.add(item);
                }
            }
            int droppedSize = dropped.size();
            for (int i = 0; i < droppedSize; i++) {
                // Media files are deleted before the items leave the list, while each ticket is
                // still in hand.
                outboxStore.deleteMediaFiles((Ticket) dropped.get(i));
            }
            outboxStore.items.removeAll(dropped);
            ArrayList remaining = outboxStore.items;
            HashSet remainingTicketIds = new HashSet<>();
            int remainingCount = remaining.size();
            for (int i = 0; i < remainingCount; i++) {
                remainingTicketIds.add(((Ticket) remaining.get(i)).getClientTicketId());
            }
            // Id mappings survive only for tickets that still have at least one item. This keeps
            // idMap from outliving its items.
            outboxStore.idMap.keySet().retainAll(remainingTicketIds);
            // Saved once after all removals. If nothing matched, the store is still saved and 0 is
            // returned.
            outboxStore.save();
            Intrinsics.checkNotNullParameter("sign-out: dropped " + dropped.size() + " item(s) queued while signed in", "msg");
            droppedCount = dropped.size();
        }
        return new Integer(droppedCount);
    }
}
