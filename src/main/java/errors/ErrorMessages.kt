package errors

import android.content.Context
import app.speedtest.HttpStatusException
import com.google.gson.JsonParser
import io.securevpn.android.R
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Reads the backend's message out of an error body such as
 * {"statusCode":400,"message":"Invalid code","error":"Bad Request"}. A message given as a list
 * (one line per failed field) is joined with new lines.
 */
object ErrorMessages {
    @JvmStatic
    fun extractMessage(body: String?): String? {
        if (body.isNullOrBlank()) return null
        return runCatching {
            val message = JsonParser.parseString(body).asJsonObject.get("message") ?: return null
            when {
                message.isJsonArray -> message.asJsonArray.joinToString("\n") { it.asString }
                message.isJsonPrimitive -> message.asString
                else -> null
            }
        }.getOrNull()?.takeIf { it.isNotBlank() }
    }

    /** A short code for a failure, as analytics reports it: "timeout", "offline", "http_429", ... */
    @JvmStatic
    fun codeFor(e: Throwable): String = when (e) {
        is SocketTimeoutException -> "timeout"
        is UnknownHostException, is ConnectException -> "offline"
        is HttpStatusException -> "http_" + e.statusCode
        is IOException -> "io"
        else -> e.javaClass.simpleName
    }

    /** The message shown for a failure: no connection, a timeout, or the generic one. */
    @JvmStatic
    fun resFor(context: Context, e: Throwable): Int = when (codeFor(e)) {
        "offline" -> R.string.speed_test_error_offline
        "timeout" -> R.string.speed_test_error_timeout
        else -> R.string.speed_test_error_generic
    }
}
