/*
 * Immutable outbox ticket carrying a text message for a client ticket, with an optional
 * reply-wanted flag, its own random id and queue bookkeeping. New tickets start QUEUED with zero
 * counters. withCreatedAtAndSeq and withStateAndAttempts return modified copies built by the
 * bitmask copy, which keeps the message content and id unchanged.
 */
package app.outbox;




import java.util.UUID;
import util.AppLog;

public final class MessageTicket extends Ticket {
    public final String clientTicketId;
    public final String text;
    public final boolean queuedWhileSignedIn;
    public final Boolean replyWanted;
    public final String id;
    public final long createdAt;
    public final int attempts;
    public final ItemStatus state;
    public final long seq;

    public MessageTicket(String clientTicketId, String text, boolean queuedWhileSignedIn, Boolean replyWanted, String id, long createdAt, int attempts, ItemStatus state, long seq) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        this.clientTicketId = clientTicketId;
        this.text = text;
        this.queuedWhileSignedIn = queuedWhileSignedIn;
        this.replyWanted = replyWanted;
        this.id = id;
        this.createdAt = createdAt;
        this.attempts = attempts;
        this.state = state;
        this.seq = seq;
    }

    /**
     * Starts a new message with a fresh UUID id, createdAt, attempts and seq all zero, and QUEUED
     * status.
     */
    public MessageTicket(String clientTicketId, String text, boolean queuedWhileSignedIn, Boolean replyWanted) {
        this(clientTicketId, text, queuedWhileSignedIn, replyWanted, randomId(), 0L, 0, ItemStatus.QUEUED, 0L);
    }

    /**
     * A set mask bit keeps the source's value: 32 for createdAt, 64 for attempts, 128 for state
     * and 256 for seq. The other arguments are used as given.
     */
    public static MessageTicket copy(MessageTicket source, long createdAt, int attempts, ItemStatus state, long seq, int mask) {
        String clientTicketId = source.clientTicketId;
        String text = source.text;
        boolean queuedWhileSignedIn = source.queuedWhileSignedIn;
        Boolean replyWanted = source.replyWanted;
        String id = source.id;
        if ((mask & 32) != 0) {
            createdAt = source.createdAt;
        }
        long createdAtValue = createdAt;
        if ((mask & 64) != 0) {
            attempts = source.attempts;
        }
        int attemptsValue = attempts;
        if ((mask & 128) != 0) {
            state = source.state;
        }
        ItemStatus stateValue = state;
        if ((mask & 256) != 0) {
            seq = source.seq;
        }
        // These checks are stricter than the primary constructor. Copying a ticket whose text or
        // id is null, or resolving to a null state, throws here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateValue, "state");
        return new MessageTicket(clientTicketId, text, queuedWhileSignedIn, replyWanted, id, createdAtValue, attemptsValue, stateValue, seq);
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
        if (!(obj instanceof MessageTicket)) {
            return false;
        }
        MessageTicket messageTicket = (MessageTicket) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.clientTicketId, messageTicket.clientTicketId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, messageTicket.text)) {
            return false;
        }
        if (this.queuedWhileSignedIn != messageTicket.queuedWhileSignedIn) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.replyWanted, messageTicket.replyWanted)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, messageTicket.id)) {
            return false;
        }
        if (this.createdAt != messageTicket.createdAt) {
            return false;
        }
        if (this.attempts != messageTicket.attempts) {
            return false;
        }
        if (this.state != messageTicket.state) {
            return false;
        }
        return this.seq == messageTicket.seq;
    }

    @Override
    public final int hashCode() {
        // Starts from clientTicketId and text times 31, then folds in queuedWhileSignedIn,
        // replyWanted (0 when null), id, createdAt, attempts, state and seq, matching the order of
        // the fields in equals.
        int base = AppLog.hash(AppLog.mix(this.text, this.clientTicketId.hashCode() * 31, 31), 31, this.queuedWhileSignedIn);
        Boolean replyWanted = this.replyWanted;
        return Long.hashCode(this.seq) + ((this.state.hashCode() + AppLog.mix(this.attempts, AppLog.hash(AppLog.mix(this.id, (base + (replyWanted == null ? 0 : replyWanted.hashCode())) * 31, 31), 31, this.createdAt), 31)) * 31);
    }

    /**
     * Mask 223 is 128+64+16+8+4+2+1. Bits 32 and 256 are clear, so createdAt and seq are replaced,
     * while attempts and state are kept.
     */
    @Override
    public final Ticket withCreatedAtAndSeq(long seq, long createdAt) {
        return copy(this, createdAt, 0, null, seq, 223);
    }

    /**
     * Mask 319 is 256+32+16+8+4+2+1. Bits 64 and 128 are clear, so attempts and state are
     * replaced, while createdAt and seq are kept.
     */
    @Override
    public final Ticket withStateAndAttempts(ItemStatus state, int attempts) {
        return copy(this, 0L, attempts, state, 0L, 319);
    }

    /**
     * Renders every field, labelled "Message(...)", appending each field to the builder in
     * declaration order.
     */
    @Override
    public final String toString() {
        String clientTicketId = this.clientTicketId;
        String text = this.text;
        boolean queuedWhileSignedIn = this.queuedWhileSignedIn;
        Boolean replyWanted = this.replyWanted;
        String id = this.id;
        long createdAt = this.createdAt;
        int attempts = this.attempts;
        ItemStatus state = this.state;
        long seq = this.seq;
        StringBuilder builder = AppLog.builder("Message(clientTicketId=", clientTicketId, ", text=", text, ", queuedWhileSignedIn=");
        builder.append(queuedWhileSignedIn);
        builder.append(", replyWanted=");
        builder.append(replyWanted);
        builder.append(", id=");
        builder.append(id);
        builder.append(", createdAt=");
        builder.append(createdAt);
        builder.append(", attempts=");
        builder.append(attempts);
        builder.append(", state=");
        builder.append(state);
        builder.append(", seq=");
        builder.append(seq);
        builder.append(")");
        return builder.toString();
    }
}
