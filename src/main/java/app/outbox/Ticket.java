package app.outbox;

import di.EmptyList;

import java.util.List;

/**
 * Immutable outbox item. getFiles lists the files to upload and is empty unless overridden. The
 * with* methods return changed copies.
 */
public abstract class Ticket {
    public abstract int getAttempts();

    public abstract String getClientTicketId();

    public abstract long getCreatedAt();

    public List getFiles() {
        return EmptyList.z;
    }

    public abstract String getId();

    public abstract boolean isQueuedWhileSignedIn();

    public abstract long getSeq();

    public abstract ItemStatus getState();

    public abstract Ticket withCreatedAtAndSeq(long seq, long createdAt);

    public abstract Ticket withStateAndAttempts(ItemStatus state, int attempts);
}
