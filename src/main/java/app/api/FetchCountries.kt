/*
 * Loads the country list as a LeaderboardResult: SuccessResult for a body, ApiError2 for a null
 * body or a caught exception, and ApiClient.httpError for a non-success status.
 */
package app.api

import android.util.Log

suspend inline fun fetchCountries(client: ApiClient): LeaderboardResult {
    return try {
        val resp = client.api.getCountries()
        if (resp.isSuccessful) {
            val body = resp.body() ?: return ApiError2("Empty countries response", null, 6)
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
            "[VMP][LB] getCountries failed: ${e.message}"
        )
        ApiError2(
            e.message ?: "Network error", null, 6
        )
    }
}
