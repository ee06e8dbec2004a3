/*
 * Gson model of one logged event, with its client date as a string and parameters that may be
 * null.
 */
package de.blinkt.openvpn.analyticsservice.backend.model

import com.google.gson.annotations.SerializedName

data class LogEventItem(
    @SerializedName("eventName") val eventName: String,
    @SerializedName("clientDate") val clientDate: String,
    @SerializedName("parameters") val parameters: String?
)
