/*
 * Immutable value pairing an email with a password; two instances are equal when both fields
 * match, compared with the null-tolerant Intrinsics.areEqual, and hashCode combines the same two
 * fields.
 */
package app.auth2;

import util.AppLog;


public final class Credentials {
    public final String email;
    public final String password;

    public Credentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Credentials)) {
            return false;
        }
        Credentials credentials = (Credentials) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.email, credentials.email)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.password, credentials.password);
    }

    /**
     * Computes email.hashCode() * 31 + password.hashCode(), so it dereferences both fields and
     * needs both non-null even though equals accepts nulls.
     */
    @Override
    public final int hashCode() {
        return this.password.hashCode() + (this.email.hashCode() * 31);
    }

    /**
     * Renders both fields as plain text between the "Credentials(" prefix and ")".
     */
    @Override
    public final String toString() {
        return AppLog.concat("Credentials(email=", this.email, ", password=", this.password, ")");
    }
}
