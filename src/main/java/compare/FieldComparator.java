package compare;

import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;

import java.util.Comparator;

import leaderboard.ui.SortMode;

/**
 * The leaderboard's sort comparators, chosen by kind: 1 orders entries by a SortMode field,
 * highest first; 2 wraps another comparator and breaks its ties by the entry's own rank.
 */
public final class FieldComparator implements Comparator<Object> {
    private final int kind;
    private final Object arg;

    public FieldComparator(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        LeaderboardEntry left = (LeaderboardEntry) a;
        LeaderboardEntry right = (LeaderboardEntry) b;
        if (kind == 1) {
            SortMode mode = (SortMode) arg;
            return Integer.compare(mode.valueOf(right), mode.valueOf(left));
        }
        int byField = ((Comparator<Object>) arg).compare(a, b);
        return byField != 0 ? byField : Integer.compare(SortMode.RANK.valueOf(left), SortMode.RANK.valueOf(right));
    }
}
