/*
 * Update state while a downloaded file is being checked, carrying only the version code. Equality
 * and hashing depend on that code alone, so two instances for the same version are equal.
 */
package app.update;

import util.AppLog;

public final class VerifyingState implements UpdateState {
    public final int versionCode;

    public VerifyingState(int i) {
        this.versionCode = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof VerifyingState) && this.versionCode == ((VerifyingState) obj).versionCode;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Integer.hashCode(this.versionCode);
    }

    @Override // java.lang.Object
    public final String toString() {
        return AppLog.wrap(this.versionCode, "Verifying(versionCode=", ")");
    }
}
