/*
 * Gson model of a batch reply; every field is nullable and defaults to null, so callers must
 * null-check success and the counts.
 */
package de.blinkt.openvpn.analyticsservice.backend.model

import com.google.gson.annotations.SerializedName

data class LogEventBatchResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("processed") val processed: Int? = null,
    @SerializedName("failed") val failed: Int? = null
)
