/*
 * Turns an OkHttp call into a suspending probe that reports the HTTP status and elapsed
 * milliseconds, enqueuing through Firebase Performance so the request is measured.
 */
package app.tunnel

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** HTTP 204 probe backed by OkHttp with Firebase Performance instrumentation. */
fun okHttpProbe(client: OkHttpClient): suspend (String) -> ProbeOutcome = { url ->
    val start = System.nanoTime()
    suspendCancellableCoroutine { cont ->
        val request = Request.Builder().url(url).get().build()
        val call: Call = client.newCall(request)
        // Cancelling the coroutine, as the verifier's timeout or a winning probe does, cancels the
        // underlying call.
        cont.invokeOnCancellation { call.cancel() }
        FirebasePerfOkHttpClient.enqueue(
            call,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The isActive check skips resuming a continuation that was already cancelled.
                    if (cont.isActive) {
                        cont.resume(ProbeOutcome(null, (System.nanoTime() - start) / 1_000_000))
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val latency = (System.nanoTime() - start) / 1_000_000
                    val code = response.code
                    // Only the status code is needed, so the response is closed at once to release
                    // the connection.
                    response.close()
                    if (cont.isActive) cont.resume(ProbeOutcome(code, latency))
                }
            }
        )
    }
}
