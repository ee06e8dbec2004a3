/*
 * A SheetOutcome that records the SkipReason for a skipped sheet; equality, hashing and the
 * "Skipped(...)" string all follow that reason.
 */
package app.feedback;

public final class SkippedOutcome extends SheetOutcome {
    public final SkipReason reason;

    public SkippedOutcome(SkipReason skipReason) {
        this.reason = skipReason;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SkippedOutcome)) {
            return false;
        }
        SkippedOutcome skippedOutcome = (SkippedOutcome)object;
        // Compares reasons by reference, which is consistent with hashCode below using the same
        // reason's hash.
        return this.reason == skippedOutcome.reason;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Skipped(reason=");
        stringBuilder.append((Object)this.reason);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
