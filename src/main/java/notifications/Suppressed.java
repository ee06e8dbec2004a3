/*
 * Decision to drop a notification, carrying the short reason that EngagementNotifications.decide()
 * returns, such as "rc", "toggle", "permission", "quiet" or "cap"; equality compares only the
 * reason.
 */
package notifications;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


/** Drop the notification for a named reason. */
public final class Suppressed implements Decision {
    public final String reason;

    public Suppressed(String reason) {
        this.reason = reason;
    }

    public final String getReason() {
        return this.reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Suppressed)) {
            return false;
        }
        return Intrinsics.areEqual(this.reason, ((Suppressed) obj).reason);
    }

    @Override
    public final int hashCode() {
        // Needs a non-null reason, since reason.hashCode() is called directly.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Suppress(reason=", this.reason, ")");
    }
}
