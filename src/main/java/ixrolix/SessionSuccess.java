/*
 * Success outcome of a session request, holding a message; two instances are equal when their
 * messages match, and toString renders Success(message=...).
 */
package ixrolix;


import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class SessionSuccess extends SessionResult {
    public final String message;

    /**
     * Unlike SessionError, this constructor applies no check to the message.
     */
    public SessionSuccess(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SessionSuccess) {
                if (!Intrinsics.areEqual(this.message, ((SessionSuccess) obj).message)) {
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
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Success(message=", this.message, ")");
    }
}
