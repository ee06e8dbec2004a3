/*
 * A view state carrying a non-null error message; equality, hashing and the printed form depend
 * only on that message.
 */
package achievements;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class Error extends ViewState {
    public final String message;

    public Error(String message) {
        super();
        // A null message throws here, before the field is assigned, so every instance holds a real
        // string.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Error)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((Error) obj).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
