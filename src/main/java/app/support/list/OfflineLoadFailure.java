/*
 * Load state for a failed load, carrying one offline flag that alone drives equality and hash;
 * ResolveContentCoroutine turns it into a refresh failure on shown rows or into
 * OfflineRowsFailure.
 */
package app.support.list;

public final class OfflineLoadFailure implements LoadState {
    public final boolean offline;

    public OfflineLoadFailure(boolean offline) {
        this.offline = offline;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineLoadFailure)) {
            return false;
        }
        OfflineLoadFailure other = (OfflineLoadFailure) obj;
        return offline == other.offline;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(offline);
    }

    @Override
    public String toString() {
        return "Failed(offline=" + offline + ")";
    }
}
