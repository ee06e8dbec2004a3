/*
 * Variant of ViewHelpers carrying a SkipReason, with value equality on that reason.
 */
package app.feedback;

import app.premium.ViewHelpers;

public final class Skip extends ViewHelpers {
    public final SkipReason reason;

    public Skip(SkipReason reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Skip) {
            // Uses == on the reasons, so only the same reason object makes two Skips equal.
            return reason == ((Skip) obj).reason;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Skip(reason=" + reason + ")";
    }
}
