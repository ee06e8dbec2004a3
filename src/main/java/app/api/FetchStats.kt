/*
 * Loads leaderboard stats as a LeaderboardResult: SuccessResult for a body, ApiError2 for a null
 * body or caught exception, ApiClient.httpError otherwise.
 */
package app.api

import android.util.Log

suspend inline fun fetchStats(client: ApiClient): LeaderboardResult {
    return try {
        val resp = client.api.getLeaderboardStats()
        if (resp.isSuccessful) {
            // This message text is identical to fetchUserStats's null-body message.
            val body = resp.body() ?: return ApiError2(
                 "Empty stats response", null, 6 )
            SuccessResult(body)
        } else {
            ApiClient.httpError (
                client,
                resp.code()
            )
        }
    } catch (e: Exception) {
        Log.w(
            "VMP",
            "[VMP][LB] getStats failed: ${e.message}"
        )
        ApiError2(
            e.message ?: "Network error", null, 6
        )
    }
}
