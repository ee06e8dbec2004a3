/*
 * Holds an email address that passed validation; equality, hashing and text output all depend only
 * on the normalized string.
 */
package support.compose.coroutines;

import helpers.MathUtils;

public final class ValidEmail implements ClockSource {
    public final String normalized;

    public ValidEmail(String normalized) {
        this.normalized = normalized;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ValidEmail)) {
            return false;
        }
        ValidEmail validEmail = (ValidEmail) other;
        if (!util.Checks.areEqual(this.normalized, validEmail.normalized)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals because both use only normalized; a null normalized would throw
        // NullPointerException here.
        return this.normalized.hashCode();
    }

    @Override
    public final String toString() {
        return MathUtils.concat("Valid(normalized=", this.normalized, ")");
    }
}
