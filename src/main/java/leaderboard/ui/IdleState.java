/*
 * Stateless leaderboard view state, used as a single shared instance.
 */
package leaderboard.ui;

public final class IdleState extends LeaderboardViewState {
    public static final IdleState INSTANCE = new IdleState();
}
