/*
 * Update state while the install runs: the version code and an optional confirmation Intent that
 * may be null. Intent does not override equals or hashCode, so two states are equal only when they
 * hold the same Intent instance or both hold null.
 */
package app.update;

import android.content.Intent;


public final class InstallingState implements UpdateState {
    public final int versionCode;
    public final Intent confirm;

    /**
     * Takes the Intent first and the version code second, the reverse of the field order, so call
     * sites must pass them in this order.
     */
    public InstallingState(Intent intent, int i) {
        this.versionCode = i;
        this.confirm = intent;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstallingState)) {
            return false;
        }
        InstallingState installingState = (InstallingState) obj;
        return this.versionCode == installingState.versionCode && kotlin.jvm.internal.Intrinsics.areEqual(this.confirm, installingState.confirm);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.versionCode) * 31;
        Intent intent = this.confirm;
        return hashCode + (intent == null ? 0 : intent.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Installing(versionCode=" + this.versionCode + ", confirm=" + this.confirm + ")";
    }
}
