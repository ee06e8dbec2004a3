/*
 * Identifies a unit of work by its spec id plus a generation number, with value equality. Two
 * instances with the same id and generation compare equal and hash alike, so either can find the
 * other in sets or map keys.
 */
package app.support2;

import kotlin.jvm.internal.Intrinsics;


public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId workGenerationalId = (WorkGenerationalId) other;
        // Both fields must match, so the same spec id with a different generation counts as a
        // distinct id.
        return Intrinsics.areEqual(this.workSpecId, workGenerationalId.workSpecId) && this.generation == workGenerationalId.generation;
    }

    public final int hashCode() {
        // Combines the id hash times 31 with the generation, using the same two fields as equals
        // so equal ids hash alike.
        return Integer.hashCode(this.generation) + (this.workSpecId.hashCode() * 31);
    }

    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ")";
    }
}
