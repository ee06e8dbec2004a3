/*
 * Immutable outbox ticket that carries no payload of its own, only a client ticket id, a random id
 * and queue bookkeeping, marking that a reply is wanted for that client ticket. New ones start
 * QUEUED with zero createdAt, attempts and seq. The with-methods return new instances through a
 * bitmask copy that keeps the identity fields.
 */
package app.outbox;




import java.util.UUID;
import util.AppLog;

public final class ReplyWantedTicket extends Ticket {
    public final String clientTicketId;
    public final boolean queuedWhileSignedIn;
    public final String id;
    public final long createdAt;
    public final int attempts;
    public final ItemStatus state;
    public final long seq;

    public ReplyWantedTicket(int attempts, long createdAt, long seq, ItemStatus state, String clientTicketId, String id, boolean queuedWhileSignedIn) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        this.clientTicketId = clientTicketId;
        this.queuedWhileSignedIn = queuedWhileSignedIn;
        this.id = id;
        this.createdAt = createdAt;
        this.attempts = attempts;
        this.state = state;
        this.seq = seq;
    }

    /**
     * Creates a queued ticket with a new UUID id and all counters at zero.
     */
    public ReplyWantedTicket(String clientTicketId, boolean queuedWhileSignedIn) {
        this(0, 0L, 0L, ItemStatus.QUEUED, clientTicketId, randomId(), queuedWhileSignedIn);
    }

    /**
     * A set mask bit keeps the source's value: 8 for createdAt, 16 for attempts, 32 for state and
     * 64 for seq. clientTicketId, id and queuedWhileSignedIn are always copied.
     */
    public static ReplyWantedTicket copy(ReplyWantedTicket source, long createdAt, int attempts, ItemStatus state, long seq, int mask) {
        String clientTicketId = source.clientTicketId;
        boolean queuedWhileSignedIn = source.queuedWhileSignedIn;
        String id = source.id;
        if ((mask & 8) != 0) {
            createdAt = source.createdAt;
        }
        long createdAtValue = createdAt;
        if ((mask & 16) != 0) {
            attempts = source.attempts;
        }
        int attemptsValue = attempts;
        if ((mask & 32) != 0) {
            state = source.state;
        }
        ItemStatus stateValue = state;
        if ((mask & 64) != 0) {
            seq = source.seq;
        }
        // A source with a null id, or a resolved null state, makes the copy throw even though the
        // primary constructor accepts them.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateValue, "state");
        return new ReplyWantedTicket(attemptsValue, createdAtValue, seq, stateValue, clientTicketId, id, queuedWhileSignedIn);
    }

    private static String randomId() {
        String uuid = UUID.randomUUID().toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        return uuid;
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final String getClientTicketId() {
        return this.clientTicketId;
    }

    @Override
    public final long getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Returns the random id, not the client ticket id, so findById can single out this ticket.
     */
    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean isQueuedWhileSignedIn() {
        return this.queuedWhileSignedIn;
    }

    @Override
    public final long getSeq() {
        return this.seq;
    }

    @Override
    public final ItemStatus getState() {
        return this.state;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplyWantedTicket)) {
            return false;
        }
        ReplyWantedTicket replyWantedTicket = (ReplyWantedTicket) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.clientTicketId, replyWantedTicket.clientTicketId)) {
            return false;
        }
        if (this.queuedWhileSignedIn != replyWantedTicket.queuedWhileSignedIn) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, replyWantedTicket.id)) {
            return false;
        }
        if (this.createdAt != replyWantedTicket.createdAt) {
            return false;
        }
        if (this.attempts != replyWantedTicket.attempts) {
            return false;
        }
        if (this.state != replyWantedTicket.state) {
            return false;
        }
        return this.seq == replyWantedTicket.seq;
    }

    @Override
    public final int hashCode() {
        // Folds clientTicketId, queuedWhileSignedIn, id, createdAt, attempts, state and seq in
        // equals order, with 31 as the multiplier.
        return Long.hashCode(this.seq) + ((this.state.hashCode() + AppLog.mix(this.attempts, AppLog.hash(AppLog.mix(this.id, AppLog.hash(this.clientTicketId.hashCode() * 31, 31, this.queuedWhileSignedIn), 31), 31, this.createdAt), 31)) * 31);
    }

    /**
     * Mask 55 is 32+16+4+2+1. With bits 8 and 64 clear, createdAt and seq come from the arguments,
     * and attempts and state are kept.
     */
    @Override
    public final Ticket withCreatedAtAndSeq(long seq, long createdAt) {
        return copy(this, createdAt, 0, null, seq, 55);
    }

    /**
     * Mask 79 is 64+8+4+2+1. With bits 16 and 32 clear, attempts and state come from the
     * arguments, and createdAt and seq are kept.
     */
    @Override
    public final Ticket withStateAndAttempts(ItemStatus state, int attempts) {
        return copy(this, 0L, attempts, state, 0L, 79);
    }

    @Override
    public final String toString() {
        return "ReplyWanted(clientTicketId=" + this.clientTicketId + ", queuedWhileSignedIn=" + this.queuedWhileSignedIn + ", id=" + this.id + ", createdAt=" + this.createdAt + ", attempts=" + this.attempts + ", state=" + this.state + ", seq=" + this.seq + ")";
    }
}
