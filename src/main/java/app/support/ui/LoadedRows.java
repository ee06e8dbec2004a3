/*
 * List content for a non-empty set of rows, optionally paired with the failure of the latest
 * refresh. The UI builder creates it whenever rows exist. It attaches the load state only when
 * that state is an OfflineFailure, so refreshFailed is null for every other state.
 */
package app.support.ui;

import java.util.List;

import qi.k_2;

public final class LoadedRows implements ListContent {
    public final List rows;
    /**
     * Null unless the latest load state was an OfflineFailure.
     */
    public final OfflineFailure refreshFailed;

    public LoadedRows(List rows, OfflineFailure refreshFailed) {
        k_2.h("rows", rows);
        this.rows = rows;
        this.refreshFailed = refreshFailed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LoadedRows)) {
            return false;
        } else {
            LoadedRows loaded = (LoadedRows) other;
            if (!k_2.b(this.rows, loaded.rows)) {
                return false;
            } else {
                return k_2.b(this.refreshFailed, loaded.refreshFailed);
            }
        }
    }

    @Override
    public final int hashCode() {
        int rowsHash = this.rows.hashCode();
        int combined = rowsHash * 31;
        // The hash is rows*31 plus 0 when there is no failure, or the offline flag's Boolean hash
        // otherwise. For example, a rows hash of 2 with offline=true gives 62 + 1231 = 1293.
        OfflineFailure failure = this.refreshFailed;
        int failureHash;
        if (failure == null) {
            failureHash = 0;
        } else {
            failureHash = Boolean.hashCode(failure.offline);
        }

        return combined + failureHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("Rows(rows=")).append(this.rows).append(", refreshFailed=").append(this.refreshFailed);
        return builder.append(")").toString();
    }
}
