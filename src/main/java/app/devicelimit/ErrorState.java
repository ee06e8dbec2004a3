/*
 * DeviceLimitState variant that carries an error message, compared, hashed and printed by that
 * message alone.
 */
package app.devicelimit;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorState extends DeviceLimitState {
    public final String message;

    public ErrorState(String message) {
        super();
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            return !(obj instanceof ErrorState) ? false : Intrinsics.areEqual(this.message, ((ErrorState) obj).message);
        }
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on message directly, so a null message throws here even though equals
        // treats two null messages as equal.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
