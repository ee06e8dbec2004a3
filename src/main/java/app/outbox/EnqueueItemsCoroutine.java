/*
 * Appends a batch of tickets to the outbox store as one step under the store's lock. The store is
 * loaded first. Every ticket is then checked, and one bad ticket rejects the whole batch before
 * anything changes. Attachments are copied next, and the returned copies, not the originals, are
 * stamped with consecutive sequence numbers and one shared timestamp. The store is saved only
 * after all of them are appended.
 */
package app.outbox;

import app.media.ResultMapper;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Coroutine body for enqueue. */
public final class EnqueueItemsCoroutine extends ii.j_2 implements qi.p_2 {
    public final OutboxSyncManager owner;
    public final List newItems;

    public EnqueueItemsCoroutine(OutboxSyncManager outboxSyncManager, List list, gi.f_2 continuation) {
        super(2, continuation);
        this.owner = outboxSyncManager;
        this.newItems = list;
    }

    @Override public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new EnqueueItemsCoroutine(this.owner, this.newItems, continuation);
    }

    @Override public final Object invoke(Object obj, Object obj2) {
        EnqueueItemsCoroutine coroutine = (EnqueueItemsCoroutine) create((bj.c0_2) obj, (gi.f_2) obj2);
        ci.n_2 unit = ci.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        OutboxStore outboxStore = this.owner.queueFile;
        List list = this.newItems;
        // The getClass() result is unused; the call throws NullPointerException if queueFile is
        // null.
        outboxStore.getClass();
        ri.k_2.j("newItems", list);
        // Loading, validating, copying, appending and saving all happen under one lock, so other
        // code that holds the lock never sees a half-added batch.
        synchronized (outboxStore.lock) {
            outboxStore.load();
            // With an empty batch nothing is validated, appended or saved.
            if (!list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    boolean unique = false;
                    Ticket ticket = (Ticket) it.next();
                    if (ticket instanceof CreateTicket) {
                        CreateTicket createTicket = (CreateTicket) ticket;
                        if (!createTicket.clientTicketId.equals(createTicket.clientTicketId)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }
                    // Only items that are not CreateTicket are held to this rule; for a create
                    // item the two ids may be equal.
                    if (!(ticket instanceof CreateTicket) && ri.k_2.b(ticket.getClientMessageId(), ticket.getClientTicketId())) {
                        throw new IllegalArgumentException("a joining item must not reuse clientTicketId as its clientMessageId");
                    }
                    // An id already in the store is never unique; otherwise it must occur exactly once in the batch.
                    boolean found = false;
                    ArrayList items = outboxStore.items;
                    int itemCount = items.size();
                    for (int i = 0; i < itemCount; i++) {
                        if (ri.k_2.b(((Ticket) items.get(i)).getClientMessageId(), ticket.getClientMessageId())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        Iterator it3 = ((Iterable) list).iterator();
                        int clockElapsed = 0;
                        while (it3.hasNext()) {
                            // The count only goes negative if it overflows int.
                            if (ri.k_2.b(((Ticket) it3.next()).getClientMessageId(), ticket.getClientMessageId()) && (clockElapsed = clockElapsed + 1) < 0) {
                                di.m_2.T();
                                throw null;
                            }
                        }
                        // Example: for a batch [a, b, a], each a counts 2, so unique stays false
                        // and "duplicate outbox id" is thrown before any file is copied.
                        if (clockElapsed == 1) {
                            unique = true;
                        }
                    }
                    if (!unique) {
                        throw new IllegalArgumentException("duplicate outbox id");
                    }
                }
                // copyAttachments receives this list, and the files in it are the ones deleted if
                // copying fails partway.
                ArrayList copiedFiles = new ArrayList();
                ArrayList arrayList;
                try {
                    Iterable itemList = (Iterable) list;
                    arrayList = new ArrayList(di.n_2.V(itemList));
                    Iterator it2 = itemList.iterator();
                    while (it2.hasNext()) {
                        // The stored tickets are the values copyAttachments returns, kept in batch
                        // order.
                        arrayList.add(outboxStore.copyAttachments((Ticket) it2.next(), copiedFiles));
                    }
                } catch (Exception exception) {
                    // Only an IOException triggers the file cleanup; any other exception
                    // propagates with copied files left in place.
                    if (!(exception instanceof IOException)) {
                        throw exception;
                    }
                    Iterator it4 = copiedFiles.iterator();
                    while (it4.hasNext()) {
                        ((File) it4.next()).delete();
                    }
                    ri.k_2.j("msg", "enqueue failed: could not copy media (" + exception.getClass().getSimpleName() + ")");
                    // The original IOException is rethrown unchanged, even though invokeSuspend
                    // declares no checked exceptions.
                    throw sneakyThrow(exception);
                }
                // The clock is read once, so every item in the batch gets the same timestamp.
                long clockElapsed2 = ((Number) outboxStore.clock.invoke()).longValue();
                Iterator itStateStarted = arrayList.iterator();
                while (itStateStarted.hasNext()) {
                    Ticket ticketI = (Ticket) itStateStarted.next();
                    // nextSeq is post-incremented: if it is 7, three items get 7, 8 and 9, and it
                    // is left at 10.
                    outboxStore.items.add(ticketI.withSequence(outboxStore.nextSeq++, clockElapsed2));
                }
                outboxStore.save();
                ri.k_2.j("msg", "enqueued " + list.size() + " item(s): " + di.l_2.o0((Iterable) list, null, null, null, new ResultMapper(16), 31));
            }
        }
        return ci.n_2.a;
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked and does nothing at runtime, so the original throwable is
        // thrown. The return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
