/*
 * Failure result holding a reason string; equality and hashing depend on that reason alone.
 */
package app.tunnel;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class Failed extends ClockSource {


    public final String reason;

    public Failed(String reason) {
        // The reason is stored as given, with no check applied.
        this.reason = reason;
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Failed)) return false;
        Failed other = (Failed) object;
        return Intrinsics.areEqual(this.reason, other.reason);
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }


    @Override
    public String toString() {
        return AppLog.concat("Failed(reason=", this.reason, ")");
    }

}
