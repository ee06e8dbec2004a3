/*
 * Failure outcome of a leak check, holding a non-null message; equality and hash depend only on
 * that message. IxroLixRepository creates it when no session token is stored.
 */
package ixrolix;


import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class LeakCheckError extends LeakCheckResult {
    public final String message;

    public LeakCheckError(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LeakCheckError) {
                if (!Intrinsics.areEqual(this.message, ((LeakCheckError) obj).message)) {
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
        // Renders as Error(message=...), the same text as the other error result types.
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
