/*
 * Weighted link from one ProbeList to another, with a ProbeResult as its weight. Any of the three
 * may be null: equals and hashCode go through Objects, and toString prints null for a missing
 * weight.
 */
package app.routing;

import app.probe.ProbeList;
import app.probe.ProbeResult;

import java.util.Objects;

public final class RouteEntry {
    public final ProbeList from;
    public final ProbeList to;
    public final ProbeResult weight;

    public RouteEntry(ProbeList probeList, ProbeList probeList1, ProbeResult probeResult) {
        this.from = probeList;
        this.to = probeList1;
        this.weight = probeResult;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof RouteEntry)) {
            return false;
        } else {
            return Objects.equals(this.from, ((RouteEntry)object).from) && Objects.equals(this.to, ((RouteEntry)object).to) && Objects.equals(this.weight, ((RouteEntry)object).weight);
        }
    }

    public final int hashCode() {
        // XOR makes the hash ignore direction: from and to hashes of 5 and 3 give 6 either way, so
        // reversed entries with the same weight share a hash, though equals still tells them
        // apart.
        return Objects.hashCode(this.from) ^ Objects.hashCode(this.to) ^ Objects.hashCode(this.weight);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the weight's value field, not the ProbeResult itself.
        sb.append("[ ").append(this.from).append(" , ").append(this.to).append(" : ").append(this.weight == null ? "null" : this.weight.value).append(" ]");
        return sb.toString();
    }
}
