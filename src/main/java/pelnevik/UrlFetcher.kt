/*
 * Performs an asynchronous GET through OkHttp, enqueued via the Firebase Performance wrapper, and
 * suspends until FetchCallback, which receives the continuation, resumes it.
 */
package pelnevik

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import httpcallback.FetchCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request

class UrlFetcher(
    private val client: OkHttpClient,
) : suspend (String) -> Any? {
    override suspend fun invoke(url: String): Any? {
        val startNanos = System.nanoTime()
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url(url).method("GET", null).build()
            val call = client.newCall(request)
            // Cancelling the waiting coroutine cancels the OkHttp call as well.
            cont.invokeOnCancellation { call.cancel() }
            FirebasePerfOkHttpClient.enqueue(call, FetchCallback(startNanos, url, cont))
        }
    }
}
