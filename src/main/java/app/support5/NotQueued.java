/*
 * Outcome of an item that was not queued, carrying a reason string. Equality and hash depend only
 * on that reason, and toString renders NotQueued(reason=...).
 */
package app.support5;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class NotQueued extends EnqueueResult {
    public final String reason;

    public NotQueued(String reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotQueued)) {
            return false;
        }
        // Two null reasons count as equal.
        return Intrinsics.areEqual(this.reason, ((NotQueued) obj).reason);
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat(
                "NotQueued(reason=", this.reason, ")");
    }
}
