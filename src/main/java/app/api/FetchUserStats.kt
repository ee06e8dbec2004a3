/*
 * Loads the user's stats as a LeaderboardResult: SuccessResult for a body, ApiError2 for a null
 * body or caught exception, ApiClient.httpError otherwise.
 */
package app.api

import android.util.Log

suspend inline fun fetchUserStats(client: ApiClient): LeaderboardResult {
    return try {
        val resp = client.api.getUserStats()
        if (resp.isSuccessful) {
            val body = resp.body() ?: return ApiError2("Empty stats response", null, 6)
            SuccessResult(body)
        } else {
            ApiClient.httpError (
                client,
                resp.code()
            )
        }
    } catch (e: Exception) {
        // Logged under the VMP tag before the exception becomes a result.
        Log.w(
            "VMP",
            "[VMP][LB] getUserStats failed: ${e.message}"
        )
        ApiError2(
            e.message ?: "Network error", null, 6
        )
    }
}
