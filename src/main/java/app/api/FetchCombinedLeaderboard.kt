/*
 * Fetches one page of the combined leaderboard and turns every outcome into a LeaderboardResult
 * instead of throwing. A body becomes SuccessResult, while an empty or soft-failed body or a
 * caught exception becomes ApiError2. A non-success status goes through ApiClient.httpError.
 */
package app.api

import android.util.Log

suspend inline fun fetchCombinedLeaderboard(
    client: ApiClient,
    page: Int,
    countryCode: String?
): LeaderboardResult {
    return try {
        // A blank country code is sent as null, so "  " asks for no country filter.
        val resp = client.api.getCombined(
            500,
            page,
            countryCode?.takeUnless { it.isBlank() },
            null
        )
        if (resp.isSuccessful) {
            val body = resp.body() ?: return ApiError2("Empty leaderboard response", null, 6)
            // A successful response can still be flagged as a soft failure.
            if (body.isSoftFailure()) {
                return ApiError2("Couldn't load", null, 2)
            }
            SuccessResult(body)
        } else {
            ApiClient. httpError (
                client,
                resp. code ( )
            )
        }
    } catch (e: Exception) {
        Log.w(
            "VMP",
            "[VMP][LB] getCombined failed: ${e.message}"
        )
        // An exception without a message is reported as "Network error".
        ApiError2(
            e.message ?: "Network error", null, 6
        )
    }
}
