/*
 * Refresh state for a failed load, carrying an offline flag that alone drives equality and hash.
 * The UI builder turns it into RefreshFailed when there are no rows, or attaches it to LoadedRows
 * otherwise.
 */
package app.support.ui;

public final class OfflineFailure implements RefreshState {

    public final boolean offline;

    public OfflineFailure(boolean offline) {
        this.offline = offline;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OfflineFailure)) {
            return false;
        } else {
            OfflineFailure failure = (OfflineFailure) other;
            return this.offline == failure.offline;
        }
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.offline);
    }

    @Override
    public final String toString() {
        // Same text form as RefreshFailed, so log output alone does not tell the two apart.
        return "Failed(offline=" + this.offline + ")";
    }
}
