/*
 * Failed verification result holding a non-null message, compared and hashed by that message
 * alone.
 */
package ixrolix;


import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class VerifyError extends VerifyResult {
    public final String message;

    public VerifyError(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VerifyError) {
                if (!Intrinsics.areEqual(this.message, ((VerifyError) obj).message)) {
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
        // Renders as Error(message=...), the same text used by the other error result types.
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
