package network

import de.blinkt.openvpn.auth2.model.ApiError
import com.google.gson.Gson
import retrofit2.Response

/**
 * Reads the backend's message from a failed response's ApiError body; null when there is none or
 * it does not parse.
 */
object HttpErrors {
    @JvmStatic
    fun readErrorMessage(gson: Gson, response: Response<*>): String? =
        runCatching { response.errorBody()?.string()?.let { gson.fromJson(it, ApiError::class.java)?.message } }.getOrNull()
}
