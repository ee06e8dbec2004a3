/*
 * Gson body for registering a push token with the package name, app version and authorization
 * status. platform defaults to "android". With Gson's default settings, a null packageName is left
 * out of the JSON.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushTokenRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("packageName")
    val packageName: String?,
    @SerializedName("appVersion")
    val appVersion: String,
    @SerializedName("authorizationStatus")
    val authorizationStatus: PushAuthorizationStatus,
    @SerializedName("platform")
    val platform: String = PLATFORM_ANDROID
) {
    companion object {
        const val PLATFORM_ANDROID = "android"
    }
}
