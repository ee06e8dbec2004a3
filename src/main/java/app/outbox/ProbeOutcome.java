/*
 * Immutable outcome value holding the server's ticket id; toString labels it Accepted.
 */
package app.outbox;

/** Accepted outcome carrying the server's ticket id. */
public final class ProbeOutcome extends AccountService {
    public final String serverTicketId;
    public ProbeOutcome(String serverTicketId) {
        this.serverTicketId = serverTicketId;
    }
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProbeOutcome)) return false;
        ProbeOutcome probeOutcome = (ProbeOutcome) other;
        // Two outcomes are equal exactly when their server ticket ids are equal; hashCode uses the
        // same single field.
        return ri.k_2.b(this.serverTicketId, probeOutcome.serverTicketId);
    }
    @Override
    public int hashCode() {
        return this.serverTicketId.hashCode();
    }
    @Override
    public String toString() {
        return a6.l2_2.l("Accepted(serverTicketId=", this.serverTicketId, ")");
    }
}
