/*
 * Refreshes remote config on the IO dispatcher. It first warms up the paid-mode resolver, then
 * fetches from the current session's service. On success it stores the body as JSON with a fetch
 * timestamp and keeps it in memory; on failure it only logs.
 */
package remote.config

import android.content.Context
import android.util.Log
import app.access.PaidModeResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.SessionManager2

suspend fun RemoteConfigInitializer(context: Context) {
    // The outer runCatching stops any exception thrown here, including one from withContext, from
    // reaching the caller.
    runCatching {
        withContext(Dispatchers.IO) {
            // This is wrapped on its own, so a warm-up failure is ignored and the fetch still
            // runs.
            runCatching {
                PaidModeResolver.instance.warmUp(context)
            }
            runCatching {
                val service = SessionManager2.currentSession.value
                val response = service.fetch()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val json = RemoteConfigLoader.gson.toJson(body)
                    // The JSON is written before shareTexts is set. apply() commits to disk
                    // asynchronously.
                    context.applicationContext.getSharedPreferences("remote_config_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("share_texts_json", json)
                        .putLong("share_texts_last_fetch_ms", System.currentTimeMillis())
                        .apply()
                    RemoteConfigLoader.shareTexts = body
                    response.code()
                    body.referralClickBonusHours
                    true
                } else {
                    // Reading the error body can throw; in that case an empty string is logged
                    // instead.
                    val errBody = runCatching { response.errorBody()?.string() }.getOrNull().orEmpty()
                    Log.w("RemoteConfigStore", "refresh → ${response.code()} $errBody")
                    false
                }
            }.getOrElse { t ->
                Log.e("RemoteConfigStore", "refresh network failure: ${t.message}", t)
                false
            }
        }
    }
}
