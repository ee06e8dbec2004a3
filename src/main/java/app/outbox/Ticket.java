/*
 * Common contract for every outbox ticket kind: identity, a client ticket id grouping a chain,
 * queue bookkeeping and status, plus two methods returning updated copies. Only media tickets
 * report files.
 */
package app.outbox;


import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class Ticket {
    public abstract int getAttempts();

    public abstract String getClientTicketId();

    public abstract long getCreatedAt();

    /**
     * Defaults to an empty list; MediaTicket overrides it to list its media files and poster.
     */
    public List getFiles() {
        return CollectionsKt.emptyList();
    }

    public abstract String getId();

    public abstract boolean isQueuedWhileSignedIn();

    public abstract long getSeq();

    public abstract ItemStatus getState();

    /**
     * Returns a new ticket with the given seq and createdAt, leaving this one unchanged.
     */
    public abstract Ticket withCreatedAtAndSeq(long seq, long createdAt);

    public abstract Ticket withStateAndAttempts(ItemStatus state, int attempts);
}
