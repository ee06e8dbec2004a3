package errors

import com.google.gson.JsonParser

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
}
