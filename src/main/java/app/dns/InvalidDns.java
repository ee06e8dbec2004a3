/*
 * Carries the text of why a DNS input was rejected, as a NotificationUpdater value compared by
 * that text.
 */
package app.dns;


import validation.NotificationUpdater;
import kotlin.jvm.internal.Intrinsics;

public final class InvalidDns extends NotificationUpdater {
    public final String reason;

    public InvalidDns(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InvalidDns)) return false;
        InvalidDns that = (InvalidDns) other;
        return Intrinsics.areEqual(this.reason, that.reason);
    }

    @Override
    public int hashCode() {
        // Needs a non-null reason; equal reasons give equal hashes.
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "Invalid(reason=" + this.reason + ")";
    }
}
