/*
 * Represents a failure that carries no HTTP status: it wraps an IOException and passes a null code
 * and BlockReason AUTO to AppError. Equality compares the wrapped exceptions.
 */
package app.support4;

import java.io.IOException;

import app.error.AppError;
import kotlin.jvm.internal.Intrinsics;

public final class TransportError extends AppError {

    public final IOException cause;

    public TransportError(IOException cause) {
        super(null, BlockReason.AUTO);
        this.cause = cause;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // IOException does not override equals itself, so unless a subclass does, two instances
        // match only when they wrap the same exception object or both wrap null.
        return (obj instanceof TransportError) && Intrinsics.areEqual(this.cause, ((TransportError) obj).cause);
    }

    public int hashCode() {
        IOException cause = this.cause;
        // A null cause hashes to 0, which keeps hashCode consistent with equals for two null
        // causes.
        if (cause == null) {
            return 0;
        }
        return cause.hashCode();
    }

    public String toString() {
        return "Transport(cause=" + this.cause + ")";
    }
}
