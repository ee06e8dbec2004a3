/*
 * A sheet result that carries the reason a sheet was skipped. Two results are equal when they hold
 * the same reason reference.
 */
package app.milebex;

import app.feedback.SkipReason;

public final class SheetSkipped extends SheetResult {

    public final SkipReason reason;

    public SheetSkipped(SkipReason skipReason) {
        this.reason = skipReason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SheetSkipped)) {
            return false;
        }

        SheetSkipped other = (SheetSkipped) obj;

        return this.reason == other.reason;
    }

    public final int hashCode() {
        // reason must be non-null here or this throws NullPointerException, even though equals
        // accepts two null reasons.
        return this.reason.hashCode();
    }

    public final String toString() {
        return "Skipped(reason=" + this.reason + ")";
    }
}
