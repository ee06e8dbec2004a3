/*
 * Immutable outbox ticket that carries a create request as a JSON string under a client ticket id,
 * along with its queue bookkeeping: creation time, attempt count, status and sequence number. It
 * has no separate id, because getId returns the client ticket id. Updates go through
 * withCreatedAtAndSeq and withStateAndAttempts, which build new instances through the
 * bitmask-driven copy and leave the original unchanged.
 */
package app.outbox;


import util.AppLog;


public final class CreateTicket extends Ticket {
    public final String clientTicketId;
    public final String requestJson;
    public final boolean queuedWhileSignedIn;
    public final long createdAt;
    public final int attempts;
    public final ItemStatus state;
    public final long seq;

    /**
     * Only state is null-checked here. clientTicketId must still be non-null, because hashCode
     * dereferences it.
     */
    public CreateTicket(int attempts, long createdAt, long seq, ItemStatus state, String clientTicketId, String requestJson, boolean queuedWhileSignedIn) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        this.clientTicketId = clientTicketId;
        this.requestJson = requestJson;
        this.queuedWhileSignedIn = queuedWhileSignedIn;
        this.createdAt = createdAt;
        this.attempts = attempts;
        this.state = state;
        this.seq = seq;
    }

    /**
     * Each set mask bit keeps the source's value instead of the argument: 8 keeps createdAt, 16
     * keeps attempts, 32 keeps state and 64 keeps seq. The id and payload fields always come from
     * source. The resolved state must be non-null, so a null state argument needs bit 32.
     */
    public static CreateTicket copy(CreateTicket source, long createdAt, int attempts, ItemStatus state, long seq, int mask) {
        String clientTicketId = source.clientTicketId;
        String requestJson = source.requestJson;
        boolean queuedWhileSignedIn = source.queuedWhileSignedIn;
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
        long seqValue = seq;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateValue, "state");
        return new CreateTicket(attemptsValue, createdAtValue, seqValue, stateValue, clientTicketId, requestJson, queuedWhileSignedIn);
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
     * Returns the client ticket id, so a lookup by id for a create ticket uses the same key as the
     * chain it starts.
     */
    @Override
    public final String getId() {
        return this.clientTicketId;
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
        if (!(obj instanceof CreateTicket)) {
            return false;
        }
        CreateTicket createTicket = (CreateTicket) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.clientTicketId, createTicket.clientTicketId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.requestJson, createTicket.requestJson)) {
            return false;
        }
        if (this.queuedWhileSignedIn != createTicket.queuedWhileSignedIn) {
            return false;
        }
        if (this.createdAt != createTicket.createdAt) {
            return false;
        }
        if (this.attempts != createTicket.attempts) {
            return false;
        }
        if (this.state != createTicket.state) {
            return false;
        }
        return this.seq == createTicket.seq;
    }

    /**
     * Folds clientTicketId, requestJson, queuedWhileSignedIn, createdAt, attempts, state and seq,
     * in the order equals compares them, with a multiplier of 31. Tickets that are equal therefore
     * hash alike.
     */
    @Override
    public final int hashCode() {
        return Long.hashCode(this.seq) + ((this.state.hashCode() + AppLog.mix(this.attempts, AppLog.hash(AppLog.hash(AppLog.mix(this.requestJson, this.clientTicketId.hashCode() * 31, 31), 31, this.queuedWhileSignedIn), 31, this.createdAt), 31)) * 31);
    }

    /**
     * Mask 55 is 32+16+4+2+1. Bits 8 and 64 are clear, so createdAt and seq come from the
     * arguments, while bits 16 and 32 keep attempts and state.
     */
    @Override
    public final Ticket withCreatedAtAndSeq(long seq, long createdAt) {
        return copy(this, createdAt, 0, null, seq, 55);
    }

    /**
     * Mask 79 is 64+8+4+2+1. Bits 16 and 32 are clear, so attempts and state come from the
     * arguments, while bits 8 and 64 keep createdAt and seq.
     */
    @Override
    public final Ticket withStateAndAttempts(ItemStatus state, int attempts) {
        return copy(this, 0L, attempts, state, 0L, 79);
    }

    @Override
    public final String toString() {
        return "CreateTicket(clientTicketId=" + this.clientTicketId + ", requestJson=" + this.requestJson + ", queuedWhileSignedIn=" + this.queuedWhileSignedIn + ", createdAt=" + this.createdAt + ", attempts=" + this.attempts + ", state=" + this.state + ", seq=" + this.seq + ")";
    }
}
