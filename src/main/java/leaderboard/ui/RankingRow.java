/*
 * One displayed leaderboard row that pairs an entry with the rank number to show, which
 * FilterRowsJob sets from the entry's rank or from its list position. Two rows are equal only when
 * both parts match, so the same entry at two different ranks gives two unequal rows.
 */
package leaderboard.ui;


import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;

public final class RankingRow {
    public final LeaderboardEntry entry;
    public final int displayRank;

    public RankingRow(LeaderboardEntry leaderboardEntry, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leaderboardEntry, "entry");
        this.entry = leaderboardEntry;
        this.displayRank = i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RankingRow)) {
            return false;
        }
        RankingRow rankingRow = (RankingRow) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.entry, rankingRow.entry)) {
            return false;
        }
        if (this.displayRank != rankingRow.displayRank) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is 31 times the entry's hash plus displayRank; for example, an entry hash of 2
        // and a rank of 5 give 67.
        return Integer.hashCode(this.displayRank) + (this.entry.hashCode() * 31);
    }

    public String toString() {
        return "RankingRow(entry=" + this.entry + ", displayRank=" + this.displayRank + ")";
    }
}
