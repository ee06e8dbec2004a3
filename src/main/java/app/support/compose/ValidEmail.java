/*
 * Success result of EmailValidator.validate, holding the address after normalize; equality and
 * hash follow that string, so results for two inputs that normalize to the same string are equal.
 */
package app.support.compose;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

/** Email check result holding the normalized address. */
public final class ValidEmail implements EmailResult {
    public final String normalized;

    public ValidEmail(String str) {
        // No checks run here; validate builds this only after the length, regex and domain checks
        // pass.
        this.normalized = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ValidEmail)) return false;
        ValidEmail validEmail = (ValidEmail) obj;
        if (!Intrinsics.areEqual(this.normalized, validEmail.normalized)) return false;
        return true;
    }

    public final int hashCode() {
        return this.normalized.hashCode();
    }

    public final String toString() {
        return AppLog.concat("Valid(normalized=", this.normalized, ")");
    }
}
