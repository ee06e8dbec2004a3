/*
 * Saves or clears the blocklist URL, then reads it back, turns it into an HTTP URL and downloads
 * it with the shared hosts client. The body is rejected if it is HTML or if too few of its lines
 * parse as domains. Otherwise the domain set is stored under custom_list. The result is a
 * ScanIdleState value, or a ScanSuccess holding the domain count.
 */
package app.shield

import android.app.Application
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import de.blinkt.openvpn.fragments.antivirus.HostsParser
import de.blinkt.openvpn.fragments.antivirus.ScanIdleState
import de.blinkt.openvpn.fragments.antivirus.ScanSuccess
import de.blinkt.openvpn.viewmodels.ShieldViewModel
import util.AppLog
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Persists a new blocklist URL, then downloads the list it points to and,
 * if it looks like a hosts list, stores the parsed domains as the custom list.
 * Returns the outcome of the fetch.
 */
internal class BlocklistFetcher(
    private val viewModel: ShieldViewModel,
    private val customUrl: String,
) {
    suspend operator fun invoke(): Any {
        val store = viewModel.getCachedOrLoad()
        val cleanUrl = customUrl.trim()
        store.antivirusPrefs.edit().apply {
            // Whitespace-only input clears the saved URL instead of storing it.
            if (cleanUrl.isNotBlank()) putString("custom_url", cleanUrl)
            else remove("custom_url")
        }.apply()

        val context = viewModel.getApplication<Application>()
        val prefs = context.applicationContext.getSharedPreferences("antivirus_prefs", 0)
        context.applicationContext.getSharedPreferences("shield_prefs", 0)
        // The URL is read back from antivirus_prefs; an absent or blank value ends the fetch here
        // with NO_URL.
        val url = prefs.getString("custom_url", null)?.takeIf { it.isNotBlank() }
            ?: return ScanIdleState.NO_URL

        // A URL entered without a scheme is retried with https://
        val httpUrl = url.toHttpUrlOrNull()
            ?: "https://$url".toHttpUrlOrNull()?.also {
                Log.w(
                    "BlocklistFetcher",
                    "[VMP][Crash] C4 guard fired: blocklist url missing scheme \u2014 normalized to https:// ($it)"
                )
            }
        // Neither the raw form nor the https-prefixed form parses, so no request is made.
        if (httpUrl == null) {
            Log.w(
                "BlocklistFetcher",
                "[VMP][Crash] C4 guard fired: invalid blocklist url, skipping (would have thrown IllegalArgumentException) \u2014 $url"
            )
            return ScanIdleState.NO_URL
        }

        val request = Request.Builder().url(httpUrl).build()
        // An exception thrown by the call or by parsing is captured here and later mapped to
        // FAILED.
        val result = runCatching {
            // use closes the response on every branch, including the early returns.
            FirebasePerfOkHttpClient.execute(HostsParser.CLIENT.newCall(request)).use { response ->
                if (!response.isSuccessful) return@use ScanIdleState.FAILED
                // A missing header counts as empty, which leaves the leading < check to catch
                // HTML.
                val contentType = response.header("Content-Type") ?: ""
                val body = response.body?.string() ?: return@use ScanIdleState.FAILED
                // An HTML page is not a hosts list
                if (contentType.contains("html", ignoreCase = true) ||
                    body.trimStart().startsWith("<")
                ) {
                    Log.w("BlocklistFetcher", "rejected $url: HTML response, not a hosts list")
                    return@use ScanIdleState.REJECTED
                }
                // Example: 100 lines with 79 domains gives 79 < 80.0 and is rejected, while 80
                // domains passes.
                val (domains, lineCount) = HostsParser.parseHosts(body)
                // At least 80% of the lines have to parse as domains
                if (domains.isEmpty() || domains.size < lineCount * 0.8) {
                    Log.w(
                        "BlocklistFetcher",
                        "rejected $url: ${domains.size}/$lineCount lines look like domains"
                    )
                    return@use ScanIdleState.REJECTED
                }
                // Only an accepted list replaces custom_list; rejections and failures keep the
                // previous one.
                prefs.edit().putStringSet("custom_list", domains).apply()
                ScanSuccess(domains.size)
            }
        }
        result.exceptionOrNull()?.let {
            AppLog.w("fetch failed: ", it.message, "BlocklistFetcher")
        }
        return result.getOrDefault(ScanIdleState.FAILED)
    }
}
