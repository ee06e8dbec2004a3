package app.api;

/**
 * The outcome of one leaderboard call: {@link SuccessResult} with the body, or {@link ApiError2}.
 */
public abstract class LeaderboardResult {
}
