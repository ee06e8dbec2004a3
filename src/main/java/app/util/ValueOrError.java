/*
 * Holds the outcome of a computation as either a MotionContext value or a Throwable, with the
 * other field always null.
 */
package app.util;

import java.util.Arrays;

public final class ValueOrError {

    public final Throwable error;
    public final MotionContext value;

    public ValueOrError(MotionContext value) {
        this.value = value;
        this.error = null;
    }

    public ValueOrError(Throwable error) {
        this.error = error;
        this.value = null;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof ValueOrError)) return false;

        ValueOrError inverseBq = (ValueOrError) obj;

        // Equal when the values are non-null and equal, or when both errors are non-null and have
        // the same toString text.
        if (value != null && value.equals(inverseBq.value))
            return true;

        return error != null && inverseBq.error != null
                && error.toString().equals(inverseBq.error.toString());
    }

    @Override
    public final int hashCode() {
        // The hash combines the value and the error's toString text, one of which is null.
        return Arrays.hashCode(new Object[]{value, error == null ? null : error.toString()});
    }
}
