/*
 * Immutable pair of an app's package name and display label, compared field by field.
 */
package app.recycler;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class SplitTunnelAppInfo {
    public final String packageName;
    public final String label;

    public SplitTunnelAppInfo(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SplitTunnelAppInfo)) {
            return false;
        }
        SplitTunnelAppInfo splitTunnelAppInfo = (SplitTunnelAppInfo) other;
        // Intrinsics.areEqual tolerates nulls, so two infos that have null fields can still
        // compare equal.
        if (!Intrinsics.areEqual(this.packageName, splitTunnelAppInfo.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, splitTunnelAppInfo.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // Combines the two hashes as packageName hash times 31 plus the label hash. For example,
        // hashes 10 and 5 give 315. Both fields must be non-null here, unlike in equals.
        hashCode = this.packageName.hashCode() * 31;
        return this.label.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        return AppLog.concat("SplitTunnelAppInfo(packageName=", this.packageName, ", label=", this.label, ")");
    }
}
