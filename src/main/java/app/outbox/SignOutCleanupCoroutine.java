/*
 * Runs the sign-out sweep over the uploader's outbox store in one locked pass. It loads the store,
 * finds create tickets flagged as queued while signed in, selects their items plus any item
 * flagged itself, and deletes those items' media. It then removes the items, prunes id mappings
 * for tickets with nothing left, and saves. invoke returns the dropped count.
 */
package app.outbox;

import java.util.ArrayList;
import java.util.HashSet;

/** Drops the outbox items queued while signed in and returns how many were dropped. */
public final class SignOutCleanupCoroutine extends ii.j_2 implements qi.p_2 {
    public final OutboxSyncManager owner;
    public SignOutCleanupCoroutine(OutboxSyncManager outboxSyncManager, gi.f_2 continuation) {
        super(2, continuation);
        this.owner = outboxSyncManager;
    }
    @Override public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new SignOutCleanupCoroutine(this.owner, continuation);
    }
    @Override public final Object invoke(Object obj, Object obj2) {
        return ((SignOutCleanupCoroutine) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }
    @Override public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        OutboxStore outboxStore = (OutboxStore) this.owner.uploader.store;
        int droppedCount;
        // The whole sweep runs under the store lock, so other code holding the lock cannot add
        // items between selection and save.
        synchronized (outboxStore.lock) {
            outboxStore.load();
            ArrayList items = outboxStore.items;
            ArrayList signedInCreates = new ArrayList<>();
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++) {
                Object item = items.get(i);
                Ticket ticket = (Ticket) item;
                // Only create tickets add their ticket ids to the set; a flagged reply alone
                // removes just itself.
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
            // Matches are gathered first and removed in one removeAll, so the list is not changed
            // while it is being indexed.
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
                // Media files are deleted while the dropped tickets are still at hand, before they
                // leave the list.
                outboxStore.deleteMediaFiles((Ticket) dropped.get(i));
            }
            outboxStore.items.removeAll(dropped);
            ArrayList remaining = outboxStore.items;
            HashSet remainingTicketIds = new HashSet<>();
            int remainingCount = remaining.size();
            for (int i = 0; i < remainingCount; i++) {
                remainingTicketIds.add(((Ticket) remaining.get(i)).getClientTicketId());
            }
            // idMap keys are client ticket ids. Example: with A1 (flagged create), A2 (reply on A)
            // and B1, both A items go, only B stays mapped, and 2 is returned.
            outboxStore.idMap.keySet().retainAll(remainingTicketIds);
            outboxStore.save();
            ri.k_2.j("msg", "sign-out: dropped " + dropped.size() + " item(s) queued while signed in");
            droppedCount = dropped.size();
        }
        // The count is boxed because invokeSuspend returns Object.
        return new Integer(droppedCount);
    }
}
