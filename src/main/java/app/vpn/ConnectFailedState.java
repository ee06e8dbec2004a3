/*
 * ConnectState for a failed connect, carrying an optional reason; equality and hash depend only on
 * the reason, and null is allowed.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectFailedState extends ConnectState {
    public final String reason;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof ConnectFailedState) && Intrinsics.areEqual(this.reason, ((ConnectFailedState) other).reason);
    }

    public int hashCode() {
        // A null reason hashes to 0, which matches equals treating two null reasons as equal.
        return this.reason == null ? 0 : this.reason.hashCode();
    }

    public String toString() {
        return "Failed(reason=" + this.reason + ")";
    }

    public ConnectFailedState(String reason) {
        this.reason = reason;
    }
}
