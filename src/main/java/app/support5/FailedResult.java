/*
 * An ApiResult variant holding the AppError of a failed call, with value semantics: two instances
 * are equal exactly when their errors are equal, and hashCode uses the error's own hash to match.
 */
package app.support5;

import app.error.AppError;
import kotlin.jvm.internal.Intrinsics;

public final class FailedResult extends ApiResult {
    public final AppError error;

    public FailedResult(AppError appError) {
        // A null error is rejected here, so equals, hashCode and toString can use error without
        // null checks.
        Intrinsics.checkNotNullParameter(appError, "error");
        this.error = appError;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FailedResult)) {
            return false;
        }
        FailedResult failedResult = (FailedResult)object;
        return Intrinsics.areEqual(this.error, failedResult.error);
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        String string = "Failed(error=";
        String string2 = ")";
        return string + this.error + string2;
    }
}
