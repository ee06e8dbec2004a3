/*
 * Result value for a sent feedback that wraps one Confirmation; equality, hash and text all come
 * from that confirmation.
 */
package app.feedback;

import premium.TextHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class SentResult extends TextHelpers {
    public final Confirmation confirmation;

    public SentResult(Confirmation confirmation) {
        this.confirmation = confirmation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SentResult)) {
            return false;
        }
        SentResult sentResult = (SentResult) obj;
        return Intrinsics.areEqual(this.confirmation, sentResult.confirmation);
    }

    @Override
    public final int hashCode() {
        // confirmation must be non-null here, since hashCode is called on it directly.
        return this.confirmation.hashCode();
    }

    @Override
    public final String toString() {
        return "Sent(confirmation=" + this.confirmation + ")";
    }
}
