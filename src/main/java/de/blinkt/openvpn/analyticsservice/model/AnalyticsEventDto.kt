package de.blinkt.openvpn.analyticsservice.model

/**
 * Data Transfer Object for Analytics Event.
 */
data class AnalyticsEventDto(
    val eventType: String,
    val protocol: String,
    val serverId: String,
    val serverName: String,
    val batchId: String,
    val timestamp: String,
    val metadata: Map<String, Any>? = null,
    val latency: Long? = null,
    val failureReason: String? = null,
    val sessionDuration: Long? = null,
    val disconnectReason: String? = null,
    val bytesReceived: Long? = null,
    val bytesSent: Long? = null,
    val networkType: String? = null,
    val carrierName: String? = null,
    val carrierCode: String? = null,
    val carrierCountryIso: String? = null
)
