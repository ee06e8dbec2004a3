/*
 * List content for an empty list whose load state was an OfflineFailure. It copies that offline
 * flag, and equality and hash use only the flag.
 */
package app.support.ui;

public final class RefreshFailed implements ListContent {
    public final boolean offline;

    public RefreshFailed(boolean offline) {
        this.offline = offline;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RefreshFailed)) {
            return false;
        } else {
            RefreshFailed failed = (RefreshFailed) other;
            return this.offline == failed.offline;
        }
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.offline);
    }

    @Override
    public final String toString() {
        return "Failed(offline=" + this.offline + ")";
    }
}
