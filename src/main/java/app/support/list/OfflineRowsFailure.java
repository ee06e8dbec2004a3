/*
 * Content state used when no rows exist and the load failed, copying the offline flag from
 * OfflineLoadFailure; two instances are equal exactly when their flags match, and hashCode follows
 * the same flag.
 */
package app.support.list;

public final class OfflineRowsFailure implements ContentState {

    public final boolean offline;

    public OfflineRowsFailure(boolean p0) {
        this.offline = p0;
    }

    @Override
    public boolean equals(Object p0) {
        boolean z;
        if (this == p0) {
            z = true;
        } else if (!(p0 instanceof OfflineRowsFailure)) {
            z = false;
        } else {
            OfflineRowsFailure other = (OfflineRowsFailure) p0;
            z = this.offline == other.offline;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.offline);
    }

    @Override
    public String toString() {
        return "Failed(offline=" + this.offline + ")";
    }
}
