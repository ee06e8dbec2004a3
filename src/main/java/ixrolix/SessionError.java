/*
 * Error outcome of a session request, holding a non-null message; equality and hashing use only
 * that message.
 */
package ixrolix;


import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class SessionError extends SessionResult {
    public final String message;

    public SessionError(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SessionError) {
                if (!Intrinsics.areEqual(this.message, ((SessionError) obj).message)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Relies on message being non-null, which the constructor enforces.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
