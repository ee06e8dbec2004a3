/*
 * Value type keyed by one ticketId string; equals passes both ids to ri.k_2.b, and hashCode and
 * toString read only ticketId.
 */
package app.push;

import a6.l2_2;

/** A support conversation, identified by its ticket id. */
public final class Conversation extends android.support.v4.media.session.AssortedHelpers {
    public final String ticketId;

    public Conversation(String ticketId) {
        super();
        this.ticketId = ticketId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation other = (Conversation) o;
        if (!ri.k_2.b(ticketId, other.ticketId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Dereferences ticketId, so it must be non-null when hashed.
        return ticketId.hashCode();
    }

    @Override
    public final String toString() {
        return l2_2.l("Conversation(ticketId=", ticketId, ")");
    }
}
