/*
 * Guard outcome that blocks a request and records why. Two refusals are equal exactly when they
 * hold the same reason constant, and the hash and text form follow that reason.
 */
package app.guard;

public final class RefuseDecision implements GuardDecision {
    public final RefuseReason reason;

    public RefuseDecision(RefuseReason reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RefuseDecision)) {
            return false;
        } else {
            RefuseDecision decision = (RefuseDecision) other;
            return this.reason == decision.reason;
        }
    }

    @Override
    public final int hashCode() {
        // Dereferences reason, which the constructor does not check, so a refusal must be built
        // with a non-null reason.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Refuse(reason=" + this.reason + ")";
    }
}
