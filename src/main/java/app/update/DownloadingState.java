/*
 * Update state for a download in progress: the target version code, the bytes received so far and
 * the expected total. Equality covers all three fields, so two progress reports with different
 * byte counts are never equal.
 */
package app.update;

import util.AppLog;

public final class DownloadingState implements UpdateState {
    public final int versionCode;
    public final long bytes;
    public final long total;

    public DownloadingState(int i, long j, long j2) {
        this.versionCode = i;
        this.bytes = j;
        this.total = j2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadingState)) {
            return false;
        }
        DownloadingState downloadingState = (DownloadingState) obj;
        return this.versionCode == downloadingState.versionCode && this.bytes == downloadingState.bytes && this.total == downloadingState.total;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // versionCode times 31 is combined with bytes through AppLog.hash with factor 31, and the
        // hash of total is added on top.
        return Long.hashCode(this.total) + AppLog.hash(Integer.hashCode(this.versionCode) * 31, 31, this.bytes);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Downloading(versionCode=" + this.versionCode + ", bytes=" + this.bytes + ", total=" + this.total + ")";
    }
}
