/*
 * An immutable pair of a split-tunnel app entry and its system flag, with value equality over both
 * fields.
 */
package de.blinkt.openvpn.activities;

import app.recycler.SplitTunnelAppInfo;
import kotlin.jvm.internal.Intrinsics;

public final class LoadedAppInfo {
    public final SplitTunnelAppInfo info;

    public final boolean isSystem;

    public LoadedAppInfo(SplitTunnelAppInfo appEntry, boolean z) {
        this.info = appEntry;
        this.isSystem = z;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadedAppInfo)) {
            return false;
        }
        LoadedAppInfo loadedAppInfo = (LoadedAppInfo) other;
        return Intrinsics.areEqual(this.info, loadedAppInfo.info) && this.isSystem == loadedAppInfo.isSystem;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the info hash plus the Boolean hash (1231 for true, 1237 for
        // false), using the same fields as equals.
        return Boolean.hashCode(this.isSystem) + (this.info.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Loaded(info=" + this.info + ", isSystem=" + this.isSystem + ")";
    }
}
