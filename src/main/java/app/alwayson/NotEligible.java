package app.alwayson;

import app.connection.ConnectGate;

/**
 * Probe result holding a single ConnectGate verdict, which decides equality, hashing and the
 * printed form.
 */
public final class NotEligible extends ProbeResult {
    public final ConnectGate verdict;

    public NotEligible(ConnectGate verdict) {
        this.verdict = verdict;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotEligible)) {
            return false;
        }
        NotEligible other = (NotEligible) o;
        // Verdicts are compared with ==, not equals.
        return verdict == other.verdict;
    }

    @Override
    public final int hashCode() {
        // Dereferences verdict, so a NotEligible needs a non-null verdict before it is hashed.
        return verdict.hashCode();
    }

    @Override
    public final String toString() {
        return "NotEligible(verdict=" + verdict + ")";
    }
}
