/*
 * Success form of IxroLixResult holding one message; equality, hash and the Success(message=...)
 * text all come from that message.
 */
package app.ixrolix;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class SuccessResult extends IxroLixResult {
    public final String message;

    public SuccessResult(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((SuccessResult) obj).message)) {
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
        return AppLog.concat("Success(message=", this.message, ")");
    }
}
