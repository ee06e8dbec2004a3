/*
 * An outcome holding a skip reason. Equality compares the reason by reference, so two Skipped
 * values with the same reason constant are equal; hashCode and toString use the reason alone.
 */
package app.feedback;

public final class Skipped extends FeedbackOutcome {
    public final SkipReason reason;

    public Skipped(SkipReason askAgainPolicy) {
        this.reason = askAgainPolicy;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Skipped)) {
            return false;
        }
        return this.reason == ((Skipped) obj).reason;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        return "Skipped(reason=" + this.reason + ")";
    }
}
