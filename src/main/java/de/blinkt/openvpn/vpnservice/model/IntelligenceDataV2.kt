/*
 * Records how a server selection chose its protocol and location, and what was blocked or
 * available. Every field has a default of null, false or zero, so absent data reads as no switch,
 * attempt zero and no confidence score.
 */
package de.blinkt.openvpn.vpnservice.model

data class IntelligenceDataV2(
    val selectedProtocol: String? = null,
    val protocolSwitched: Boolean = false,
    val switchReason: String? = null,
    val attemptNumber: Int = 0,
    val blockedProtocols: List<String>? = null,
    val availableProtocols: List<String>? = null,
    val protocolPriority: List<String>? = null,
    val confidenceScore: Int? = null,
    val locationSwitched: Boolean? = null,
    val requestedLocation: String? = null,
    val actualLocation: String? = null,
    val usDomesticOptimization: Boolean? = null
)
