/*
 * Leaderboard view state that shows a list of RankingRow items together with the flags appending
 * and canPaginate. Two states are equal only when the rows and both flags match, so changing a
 * single flag produces a new, unequal state.
 */
package leaderboard.ui;

import util.AppLog;


import java.util.List;

public final class RowsContentState extends LeaderboardViewState {
    public final List<RankingRow> rows;
    public final boolean appending;
    public final boolean canPaginate;

    public RowsContentState(List<RankingRow> list, boolean z, boolean z2) {
        this.rows = list;
        this.appending = z;
        this.canPaginate = z2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RowsContentState)) {
            return false;
        }
        RowsContentState rowsContentState = (RowsContentState) obj;
        // rows is compared with List.equals, element by element through RankingRow.equals, which
        // checks both the entry and displayRank.
        return this.rows.equals(rowsContentState.rows) && this.appending == rowsContentState.appending && this.canPaginate == rowsContentState.canPaginate;
    }

    public int hashCode() {
        return Boolean.hashCode(this.canPaginate) + AppLog.hash(this.rows.hashCode() * 31, 31, this.appending);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Content(rows=");
        sb.append(this.rows);
        sb.append(", appending=");
        sb.append(this.appending);
        sb.append(", canPaginate=");
        return AppLog.close(sb, this.canPaginate, ")");
    }
}
