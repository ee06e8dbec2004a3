/*
 * Decision that blocks a notification and carries the short reason code decide produced: rc,
 * toggle, permission, quiet or cap.
 */
package engagement;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class Suppress implements NotificationDecision {
    public final String reason;

    public Suppress(String reason) {
        this.reason = reason;
    }

    public final String getReason() {
        return this.reason;
    }

    /**
     * Equality and hash use reason alone, so two Suppress("cap") values are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof Suppress)) { return false; }
        Suppress other = (Suppress) obj;
        if (!Intrinsics.areEqual(this.reason, other.reason)) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Suppress(reason=", this.reason, ")");
    }
}
