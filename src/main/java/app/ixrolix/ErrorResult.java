/*
 * Failure form of IxroLixResult holding a single message; two instances are equal exactly when
 * their messages are equal, and the hash and text are taken from that message alone.
 */
package app.ixrolix;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class ErrorResult extends IxroLixResult {
    public final String message;

    public ErrorResult(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((ErrorResult) obj).message)) {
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
        // Same Error(message=...) text as the other failure types.
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
