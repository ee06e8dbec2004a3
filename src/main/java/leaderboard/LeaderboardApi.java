package leaderboard;

/**
 * Interface for Leaderboard API endpoints.
 */
public abstract interface LeaderboardApi {
    
    /**
     * Get leaderboard stats.
     */
    @retrofit2.http.GET(value = "leaderboard/v2/stats")
    public abstract java.lang.Object getLeaderboardStats(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super retrofit2.Response<de.blinkt.openvpn.leaderboard.model.LeaderboardStatsResponse>> $completion);
    
    /**
     * Get combined leaderboard.
     */
    @retrofit2.http.GET(value = "leaderboard/v2/combined")
    public abstract java.lang.Object getCombined(@retrofit2.http.Query(value = "limit")
    int limit, @retrofit2.http.Query(value = "skip")
    int skip, @retrofit2.http.Query(value = "country")
    @org.jetbrains.annotations.Nullable()
    java.lang.String country, @retrofit2.http.Query(value = "search")
    @org.jetbrains.annotations.Nullable()
    java.lang.String search, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super retrofit2.Response<de.blinkt.openvpn.leaderboard.model.CombinedResponse>> $completion);
    
    /**
     * Get list of countries.
     */
    @retrofit2.http.GET(value = "leaderboard/v2/countries")
    public abstract java.lang.Object getCountries(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super retrofit2.Response<de.blinkt.openvpn.leaderboard.model.CountriesResponse>> $completion);
    
    /**
     * Gets the current user's point statistics.
     */
    @retrofit2.http.GET(value = "points/stats")
    public abstract java.lang.Object getUserStats(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super retrofit2.Response<de.blinkt.openvpn.leaderboard.model.UserStatsResponse>> $completion);
}
