/*
 * Outcome of a send the server refused, carrying an AppError that the constructor checks for null.
 * Equality and hash depend only on that error, and toString prints Refused(error=...).
 */
package app.support5;

import app.error.AppError;
import kotlin.jvm.internal.Intrinsics;

public final class Refused extends SendOutcome {
    public final AppError error;

    public Refused(AppError appError) {
        Intrinsics.checkNotNullParameter(appError, "error");
        this.error = appError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Refused)) {
            return false;
        }
        return Intrinsics.areEqual(this.error, ((Refused) obj).error);
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Refused(error=" + this.error + ")";
    }
}
