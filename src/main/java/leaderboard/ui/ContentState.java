/*
 * Stats UI state that carries a UserStatsResponse; equals, hashCode and toString are all derived
 * from that one response.
 */
package leaderboard.ui;


import de.blinkt.openvpn.leaderboard.model.UserStatsResponse;

public final class ContentState extends StatsUiState {
    /**
     * equals compares it with Intrinsics.areEqual, which treats two nulls as equal, while hashCode
     * calls the response's own hashCode.
     */
    public final UserStatsResponse data;

    public ContentState(UserStatsResponse userStatsResponse) {
        this.data = userStatsResponse;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentState)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.data, ((ContentState) obj).data)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.data.hashCode();
    }

    public String toString() {
        return "Content(data=" + this.data + ")";
    }
}
