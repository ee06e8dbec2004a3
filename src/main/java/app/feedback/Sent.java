/*
 * Value-typed state that carries one Confirmation; two Sent are equal when their confirmations are
 * equal, and the hash is the confirmation's.
 */
package app.feedback;

import app.ui.SearchBarAnimator;
import ri.Intrinsics;

public final class Sent extends SearchBarAnimator {
    public final Confirmation confirmation;

    public Sent(Confirmation confirmation) {
        super();
        // Throws on a null confirmation, which lets hashCode and toString use the field without
        // checks.
        Intrinsics.checkNotNullParameter("confirmation", confirmation);
        this.confirmation = confirmation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sent)) {
            return false;
        }
        Sent other = (Sent) obj;
        if (!Intrinsics.areEqual(this.confirmation, other.confirmation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.confirmation.hashCode();
    }

    @Override
    public final String toString() {
        return "Sent(confirmation=" + this.confirmation + ")";
    }
}
