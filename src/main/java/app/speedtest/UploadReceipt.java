/*
 * Records one upload as an immutable value: a completed flag, byte counts from client and server,
 * a server-side duration in milliseconds and start and end times in nanoseconds, with
 * field-by-field equality, hashing and text.
 */
package app.speedtest;

import util.AppLog;


public final class UploadReceipt {
    public final long clientBytes;
    public final boolean completed;
    public final long endNs;
    public final long serverBytes;
    public final double serverMs;
    public final long startNs;

    /**
     * Argument order differs from the declaration order; clientBytes and serverBytes, and startNs
     * and endNs, are pairs of longs, so a swap compiles unnoticed.
     */
    public UploadReceipt(boolean completed, long clientBytes, long serverBytes, double serverMs, long startNs, long endNs) {
        this.completed = completed;
        this.clientBytes = clientBytes;
        this.serverBytes = serverBytes;
        this.serverMs = serverMs;
        this.startNs = startNs;
        this.endNs = endNs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UploadReceipt)) {
            return false;
        }
        UploadReceipt that = (UploadReceipt) other;
        if (this.completed != that.completed) {
            return false;
        }
        if (this.clientBytes != that.clientBytes) {
            return false;
        }
        if (this.serverBytes != that.serverBytes) {
            return false;
        }
        if (Double.compare(this.serverMs, that.serverMs) != 0) {
            return false;
        }
        if (this.startNs != that.startNs) {
            return false;
        }
        return this.endNs == that.endNs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.endNs) + AppLog.hash((Double.hashCode(this.serverMs) + AppLog.hash(AppLog.hash(Boolean.hashCode(this.completed) * 31, 31, this.clientBytes), 31, this.serverBytes)) * 31, 31, this.startNs);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UploadReceipt(completed=");
        sb.append(this.completed);
        sb.append(", clientBytes=");
        sb.append(this.clientBytes);
        sb.append(", serverBytes=");
        sb.append(this.serverBytes);
        sb.append(", serverMs=");
        sb.append(this.serverMs);
        sb.append(", startNs=");
        sb.append(this.startNs);
        sb.append(", endNs=");
        return AppLog.close(sb, this.endNs, ")");
    }
}
