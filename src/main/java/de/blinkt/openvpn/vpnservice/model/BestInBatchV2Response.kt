/*
 * Carries one server pick with its intelligence data; every field has a default, so an empty
 * instance reports no success.
 */
package de.blinkt.openvpn.vpnservice.model

data class BestInBatchV2Response(
    val success: Boolean = false,
    val server: BestInBatchServerV2? = null,
    val intelligenceData: IntelligenceDataV2? = null,
    val version: String? = null,
    val timestamp: String? = null
)
