/*
 * Gson model of a request body that sends a batch of log events together with shared app and
 * device details.
 */
package de.blinkt.openvpn.analyticsservice.backend.model

import com.google.gson.annotations.SerializedName

/**
 * deviceId is the only optional field and defaults to null.
 */
data class LogEventBatchRequest(
    @SerializedName("events") val events: List<LogEventItem>,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("country") val country: String,
    @SerializedName("deviceId") val deviceId: String? = null
)
