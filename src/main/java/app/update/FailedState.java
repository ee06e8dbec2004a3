/*
 * Update state for a failed update: the version code, a FailureReason and an optional detail text
 * that may be null. InstallSessionJob builds one with FailureReason.INSTALL and the exception
 * message as detail.
 */
package app.update;

import util.AppLog;


public final class FailedState implements UpdateState {
    public final int versionCode;
    public final FailureReason reason;
    public final String detail;

    public FailedState(int i, FailureReason failureReason, String str) {
        this.versionCode = i;
        this.reason = failureReason;
        this.detail = str;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailedState)) {
            return false;
        }
        FailedState failedState = (FailedState) obj;
        // reason is compared with ==, so equal states need the same reason object; detail is
        // compared null-safely.
        return this.versionCode == failedState.versionCode && this.reason == failedState.reason && kotlin.jvm.internal.Intrinsics.areEqual(this.detail, failedState.detail);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Example: versionCode 5 and reason hash r give (r + 155) * 31, and the detail hash is
        // added to that.
        int hashCode = (this.reason.hashCode() + (Integer.hashCode(this.versionCode) * 31)) * 31;
        String str = this.detail;
        // A null detail adds 0, so states that differ only by a null versus missing message hash
        // alike.
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failed(versionCode=");
        sb.append(this.versionCode);
        sb.append(", reason=");
        sb.append(this.reason);
        sb.append(", detail=");
        return AppLog.close(sb, this.detail, ")");
    }
}
