/*
 * Leaderboard view state for an empty result, identified by the int messageRes; two states are
 * equal when the ints match, and toString builds its text through AppLog.wrap.
 */
package leaderboard.ui;

import util.AppLog;

public final class EmptyState extends LeaderboardViewState {
    public final int messageRes;

    public EmptyState(int i) {
        this.messageRes = i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmptyState)) {
            return false;
        }
        return this.messageRes == ((EmptyState) obj).messageRes;
    }

    public int hashCode() {
        return Integer.hashCode(this.messageRes);
    }

    public String toString() {
        return AppLog.wrap(this.messageRes, "Empty(messageRes=", ")");
    }
}
