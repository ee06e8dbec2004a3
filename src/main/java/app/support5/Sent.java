/*
 * A ConversationEvent carrying one ticket id, with equality, hashing and text form based only on
 * that id.
 */
package app.support5;

public final class Sent extends ConversationEvent {
    /**
     * This is the only field, so two Sent events with matching ids are equal.
     */
    public final String ticketId;

    public Sent(String ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Sent)) {
            return false;
        }
        Sent other = (Sent) o;
        if (!ri.k_2.b(ticketId, other.ticketId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return ticketId.hashCode();
    }

    @Override
    public final String toString() {
        return a6.l2_2.l("Sent(ticketId=", ticketId, ")");
    }
}
