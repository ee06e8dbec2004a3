/*
 * Holds the loaded state of the device-limit screen as one DeviceLimitState variant: the linked
 * devices list plus the slots used and the limit. Equality covers all three fields, so two
 * snapshots with equal lists and equal counts compare equal.
 */
package app.devicelimit;

import java.util.List;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceLimitContent extends DeviceLimitState {
    public final List devices;
    public final int slotsUsed;
    public final int limit;

    public DeviceLimitContent(int slotsUsed, int limit, List devices) {
        super();
        this.devices = devices;
        this.slotsUsed = slotsUsed;
        this.limit = limit;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof DeviceLimitContent)) {
            return false;
        } else {
            DeviceLimitContent other = (DeviceLimitContent) obj;
            // Intrinsics.areEqual tolerates null lists, but hashCode calls devices.hashCode()
            // directly, so devices must be non-null.
            if (!Intrinsics.areEqual(this.devices, other.devices)) {
                return false;
            } else if (this.slotsUsed != other.slotsUsed) {
                return false;
            } else {
                return this.limit == other.limit;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Only the three fields compared in equals feed the hash, which keeps equal objects
        // hashing alike.
        return Integer.hashCode(this.limit)
                + AppLog.mix(this.slotsUsed, this.devices.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return AppLog.close(
                new StringBuilder("Content(devices=").append(this.devices).append(", slotsUsed=").append(this.slotsUsed).append(", limit="),
                this.limit,
                ")");
    }
}
