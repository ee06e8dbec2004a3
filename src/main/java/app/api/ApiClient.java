/*
 * Exposes the leaderboard API taken from the session's lazy value and builds retryable errors that
 * carry an HTTP status code.
 */
package app.api;

import util.AppLog;

import leaderboard.LeaderboardApi;


import kotlin.jvm.internal.Intrinsics;
import session.SessionManager2;

public final class ApiClient {
    public final LeaderboardApi api;

    public ApiClient() {
        super();
        LeaderboardApi api = (LeaderboardApi)SessionManager2.lazyApi.getValue();
        Intrinsics.checkNotNullParameter(api, "api");
        this.api = api;
    }

    public static final ApiError2 httpError(ApiClient client, int statusCode) {
        client.getClass();
        // A mask of 4 leaves bit 2 clear, so the error keeps statusCode; for example, 404 stays
        // 404.
        return new ApiError2(AppLog.wrap(statusCode, "Something went wrong (HTTP ", ")"), statusCode, 4);
    }
}
