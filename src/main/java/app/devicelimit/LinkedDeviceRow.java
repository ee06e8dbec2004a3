/*
 * One row of the linked-devices list. It pairs a device with two flags, isUnlinking and
 * anyUnlinking. equals and hashCode cover the device and both flags.
 */
package app.devicelimit;

import util.AppLog;

import de.blinkt.openvpn.auth2.model.LinkedDevice;

import kotlin.jvm.internal.Intrinsics;

public final class LinkedDeviceRow {

    public final LinkedDevice device;
    /**
     * Rows with the same device but different flags are unequal, so a list adapter that compares
     * rows with equals sees a flag change as a content change and rebinds the row.
     */
    public final boolean isUnlinking;
    public final boolean anyUnlinking;

    public LinkedDeviceRow(LinkedDevice device, boolean isUnlinking, boolean anyUnlinking) {
        this.device = device;
        this.isUnlinking = isUnlinking;
        this.anyUnlinking = anyUnlinking;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof LinkedDeviceRow)) {
            return false;
        } else {
            LinkedDeviceRow other = (LinkedDeviceRow) obj;
            if (!Intrinsics.areEqual(this.device, other.device)) {
                return false;
            } else if (this.isUnlinking != other.isUnlinking) {
                return false;
            } else {
                return this.anyUnlinking == other.anyUnlinking;
            }
        }
    }

    @Override
    public final int hashCode() {
        // device.hashCode() is called directly, so a row needs a non-null device to be hashed,
        // while equals tolerates null through Intrinsics.areEqual.
        return Boolean.hashCode(this.anyUnlinking)
                + AppLog.hash(this.device.hashCode() * 31, 31, this.isUnlinking);
    }

    @Override
    public final String toString() {
        return AppLog.close(
                new StringBuilder("LinkedDeviceRow(device=")
                        .append(this.device)
                        .append(", isUnlinking=")
                        .append(this.isUnlinking)
                        .append(", anyUnlinking="),
                this.anyUnlinking,
                ")");
    }
}
