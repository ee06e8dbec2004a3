/*
 * Failure form of LeakState holding one message: it equals another FailureStatus only when both
 * messages match, and its hash and text come from that message.
 */
package app.ixrolix;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class FailureStatus extends LeakState {
    public final String message;

    public FailureStatus(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailureStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((FailureStatus) obj).message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // Printed as Error(message=...), the same shape as the other failure types.
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
