/*
 * Stateless country-selection state, used as a single shared instance.
 */
package leaderboard.ui;

public final class LoadingState extends CountrySelection {
    public static final LoadingState INSTANCE = new LoadingState();
}
