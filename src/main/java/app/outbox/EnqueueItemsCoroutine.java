package app.outbox;

import app.media.ResultMapper;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body for enqueue. */
public final class EnqueueItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutboxSyncManager owner;
    public final List newItems;

    public EnqueueItemsCoroutine(OutboxSyncManager outboxSyncManager, List list, Continuation continuation) {
        super(2, continuation);
        this.owner = outboxSyncManager;
        this.newItems = list;
    }

    @Override public final Continuation create(Object obj, Continuation continuation) {
        return new EnqueueItemsCoroutine(this.owner, this.newItems, continuation);
    }

    @Override public final Object invoke(Object obj, Object obj2) {
        EnqueueItemsCoroutine coroutine = (EnqueueItemsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        OutboxStore outboxStore = this.owner.queueFile;
        List list = this.newItems;
        outboxStore.getClass();
        Intrinsics.checkNotNullParameter(list, "newItems");
        // Validation, copying and appending all happen under the store lock, after a fresh load.
        synchronized (outboxStore.lock) {
            outboxStore.load();
            // An empty batch changes nothing and is not saved.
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
                    // A joining item's message id must differ from its ticket id. Only a create
                    // may have them equal.
                    if (!(ticket instanceof CreateTicket) && Intrinsics.areEqual(ticket.getClientMessageId(), ticket.getClientTicketId())) {
                        throw new IllegalArgumentException("a joining item must not reuse clientTicketId as its clientMessageId");
                    }
                    // An id already in the store is never unique; otherwise it must occur exactly once in the batch.
                    boolean found = false;
                    ArrayList items = outboxStore.items;
                    int itemCount = items.size();
                    for (int i = 0; i < itemCount; i++) {
                        if (Intrinsics.areEqual(((Ticket) items.get(i)).getClientMessageId(), ticket.getClientMessageId())) {
                            found = true;
                            break;
                        }
                    }
                    // Example: the batch [A, B, A] with A not yet stored counts A twice, so the
                    // whole batch is rejected.
                    if (!found) {
                        Iterator it3 = ((Iterable) list).iterator();
                        int clockElapsed = 0;
                        while (it3.hasNext()) {
                            if (Intrinsics.areEqual(((Ticket) it3.next()).getClientMessageId(), ticket.getClientMessageId()) && (clockElapsed = clockElapsed + 1) < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                        if (clockElapsed == 1) {
                            unique = true;
                        }
                    }
                    // Every item is validated before any media is copied. A rejected batch leaves
                    // the store and disk untouched.
                    if (!unique) {
                        throw new IllegalArgumentException("duplicate outbox id");
                    }
                }
                ArrayList copiedFiles = new ArrayList();
                ArrayList arrayList;
                try {
                    Iterable itemList = (Iterable) list;
                    arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(itemList, 10));
                    Iterator it2 = itemList.iterator();
                    while (it2.hasNext()) {
                        arrayList.add(outboxStore.copyAttachments((Ticket) it2.next(), copiedFiles));
                    }
                } catch (Exception exception) {
                    if (!(exception instanceof IOException)) {
                        throw exception;
                    }
                    Iterator it4 = copiedFiles.iterator();
                    while (it4.hasNext()) {
                        ((File) it4.next()).delete();
                    }
                    Intrinsics.checkNotNullParameter("enqueue failed: could not copy media (" + exception.getClass().getSimpleName() + ")", "msg");
                    // The original IOException is rethrown unchanged after cleanup; nothing has
                    // been added to items at this point.
                    throw sneakyThrow(exception);
                }
                // One clock reading is taken for the whole batch, so all its items share the same
                // timestamp.
                long clockElapsed2 = ((Number) outboxStore.clock.invoke()).longValue();
                Iterator itStateStarted = arrayList.iterator();
                while (itStateStarted.hasNext()) {
                    Ticket ticketI = (Ticket) itStateStarted.next();
                    // Sequence numbers are consecutive in batch order. With nextSeq 5 and three
                    // items, the items get 5, 6 and 7, and nextSeq ends at 8.
                    outboxStore.items.add(ticketI.withSequence(outboxStore.nextSeq++, clockElapsed2));
                }
                // A single save covers the whole batch, after every item has been appended.
                outboxStore.save();
                Intrinsics.checkNotNullParameter("enqueued " + list.size() + " item(s): " + CollectionsKt.joinToString((Iterable) list, ", ", "", "", -1, "...", new ResultMapper(16)), "msg");
            }
        }
        return Unit.INSTANCE;
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
