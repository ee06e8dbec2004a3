package app.media2;

import android.content.Context;

import app.outbox.ClearTicketsCoroutine;
import app.outbox.OutboxSyncManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The support outbox handle that the tickets repository holds: target is the OutboxSyncManager.
 * The shrinker merged it with many callbacks of other classes; those members wait, unchanged, in
 * TypedDelegatePending.java (left out) until what they use comes into the build.
 */
public final class TypedDelegate {
    public final int kind;
    public Object target;

    /**
     * Both ids must be non-null; the pair is recorded in the ticket store.
     */
    public final void linkTicketIds(final String clientTicketId, final String serverTicketId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serverTicketId, "serverTicketId");
        ((OutboxSyncManager) target).ticketStore.recordServerTicket(clientTicketId, serverTicketId);
    }

    public kotlinx.coroutines.flow.StateFlow getStateFlow() {
        return ((OutboxSyncManager) target).ticketStore.writeQueue;
    }

    /**
     * Returns COROUTINE_SUSPENDED while suspended and Unit otherwise, so the coroutine's own
     * result is always discarded.
     */
    public Object queryRecordSuspended(String serverTicketId, kotlin.coroutines.Continuation continuation) {
        OutboxSyncManager outbox = (OutboxSyncManager) target;
        outbox.getClass();
        ClearTicketsCoroutine loadState = new ClearTicketsCoroutine(outbox, serverTicketId, null);
        Object result = BuildersKt.withContext(Dispatchers.getIO(), loadState, continuation);
        kotlin.coroutines.intrinsics.CoroutineSingletons singleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (result != singleton) {
            result = unit;
        }
        return result == singleton ? result : unit;
    }

    public TypedDelegate(final Context context) {
        super();
        this.kind = 17;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        final Object value = OutboxSyncManager.scheduler.get(context);
        target = value;
    }
}
