/*
 * Failure form of IxroLixOutcome holding one message, which decides equality, hash and text.
 * requestOtp copies that message into ResultWrapper.Failure when a leak check does not return
 * SuccessOutcome.
 */
package app.ixrolix;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class ErrorOutcome extends IxroLixOutcome {
    public final String message;

    public ErrorOutcome(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorOutcome)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((ErrorOutcome) obj).message)) {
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
        // Prints with the Error prefix rather than the class name.
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
