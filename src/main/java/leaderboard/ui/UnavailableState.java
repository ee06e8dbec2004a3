/*
 * Stateless stats UI state, used as a single shared instance.
 */
package leaderboard.ui;

public final class UnavailableState extends StatsUiState {
    public static final UnavailableState INSTANCE = new UnavailableState();
}
