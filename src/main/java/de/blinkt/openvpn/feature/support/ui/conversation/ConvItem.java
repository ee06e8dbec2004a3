/*
 * Immutable value for one message in the conversation feed: who sent it, its body, when it was
 * created, whether it is still pending or has failed, and an optional outbox entry id. Two items
 * are equal only when all seven fields match, and hashCode mixes the same seven fields in the same
 * order.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import java.time.Instant;
import java.util.Objects;

/**
 * Описание одного сообщения в ленте.
 */
public final class ConvItem {
    public final String id;
    public final boolean fromTeam;
    public final ConversationItem body;
    /**
     * pending and failed are separate flags, and nothing here stops both from being true at once.
     */
    public final boolean pending;
    public final Instant createdAt;
    public final boolean failed;
    /**
     * May be null, and both equals and hashCode handle a null outboxItemId.
     */
    public final String outboxItemId;

    public ConvItem(String id, boolean fromTeam, ConversationItem body, boolean pending, Instant createdAt,
            boolean failed, String outboxItemId) {
        this.id = id;
        this.fromTeam = fromTeam;
        this.body = body;
        this.pending = pending;
        this.createdAt = createdAt;
        this.failed = failed;
        this.outboxItemId = outboxItemId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConvItem)) {
            return false;
        }
        ConvItem other = (ConvItem) o;
        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (fromTeam != other.fromTeam) {
            return false;
        }
        if (!Objects.equals(body, other.body)) {
            return false;
        }
        if (pending != other.pending) {
            return false;
        }
        if (!Objects.equals(createdAt, other.createdAt)) {
            return false;
        }
        if (failed != other.failed) {
            return false;
        }
        if (!Objects.equals(outboxItemId, other.outboxItemId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id, body and createdAt are dereferenced here without a null check, so hashing an item
        // with any of them null throws NullPointerException, even though equals accepts nulls;
        // only outboxItemId may be null, and it hashes to 0.
        int result = (id.hashCode() * 31 + Boolean.hashCode(fromTeam)) * 31;
        result = ((body.hashCode() + result) * 31 + Boolean.hashCode(pending)) * 31;
        result = ((createdAt.hashCode() + result) * 31 + Boolean.hashCode(failed)) * 31;
        String outboxItemId = this.outboxItemId;
        return result + (outboxItemId == null ? 0 : outboxItemId.hashCode());
    }

    @Override
    public final String toString() {
        return new StringBuilder("ConvItem(id=").append(id).append(", fromTeam=").append(fromTeam).append(", body=")
                .append(body).append(", pending=").append(pending).append(", createdAt=").append(createdAt)
                .append(", failed=").append(failed).append(", outboxItemId=").append(outboxItemId).append(")")
                .toString();
    }
}
