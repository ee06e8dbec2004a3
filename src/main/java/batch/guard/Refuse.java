/*
 * Guard decision that denies a batch, carrying the RefuseReason; equality compares reasons by
 * reference.
 */
package batch.guard;

import app.guard.RefuseReason;

public final class Refuse implements BatchDecision {

    public final RefuseReason reason;

    public Refuse(RefuseReason reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Refuse)) {
            return false;
        }
        Refuse other = (Refuse) obj;
        return reason == other.reason;
    }

    @Override
    public int hashCode() {
        // Dereferences reason, so a Refuse can only be hashed when its reason is non-null.
        return reason.hashCode();
    }

    @Override
    public String toString() {
        return "Refuse(reason=" + reason + ")";
    }
}
