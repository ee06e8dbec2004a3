/*
 * Turns a batch response into either a Failed result with a reason or a Resolved connection that
 * carries one protocol payload. The checks run in a fixed order: the success flag, then the
 * server, then a recognised selected protocol, then that protocol's payload. The first check that
 * fails returns. The local resolved helper copies the server's location and the intelligence
 * metadata into every result, so each branch only supplies its own payload.
 */
@file:JvmName("ResolvedConnectionKt")

package de.blinkt.openvpn.vpnservice.model

/**
 * Resolves a [BestInBatchV2Response] into a [ConnectionResolution].
 *
 * Hard-fail ([ConnectionResolution.Failed]) only when the response itself is
 * structurally wrong (success=false, missing server/selectedProtocol) or when
 * the payload for the selected protocol is absent/unusable. A payload for a
 * *different* protocol that happens to be malformed is ignored — it does not
 * affect a connection that never uses it.
 */
fun BestInBatchV2Response.resolveConnection(): ConnectionResolution {
    if (!success) {
        return ConnectionResolution.Failed("Backend returned success=false")
    }

    val server = this.server
        ?: return ConnectionResolution.Failed("Response missing `server`")

    // fromWire yields null for both an absent and an unrecognised value; the message then shows
    // the raw value, which prints as "null" when it is missing.
    val protocol = VpnProtocol.fromWire(intelligenceData?.selectedProtocol)
        ?: return ConnectionResolution.Failed(
            "Unknown/missing selectedProtocol: ${intelligenceData?.selectedProtocol}"
        )

    // objectId takes precedence over serverId, and 0 is used when both are null. For example, "a"
    // hashes to 97 and gives 97, while a hash of -5 gives 5.
    val serverId = (server.objectId ?: server.serverId)?.let { stableIntId(it) } ?: 0

    fun resolved(
        openvpn: OpenVpnPayload? = null,
        wireguard: WireguardPayload? = null,
        vmpguard: VmpguardPayload? = null
    ) = ConnectionResolution.Resolved(
        ResolvedConnection(
            protocol = protocol,
            openvpn = openvpn,
            wireguard = wireguard,
            vmpguard = vmpguard,
            serverId = serverId,
            objectId = server.objectId,
            serverName = server.serverName,
            country = server.country,
            city = server.city,
            latitude = server.latitude,
            longitude = server.longitude,
            batchId = server.batchId,
            attemptNumber = intelligenceData?.attemptNumber ?: 0,
            protocolSwitched = intelligenceData?.protocolSwitched ?: false,
            switchReason = intelligenceData?.switchReason
        )
    )

    return when (protocol) {
        VpnProtocol.OPENVPN -> {
            val cfg = server.openvpnConfig
                ?: return ConnectionResolution.Failed("selectedProtocol=openvpn but openvpnConfig missing/empty")
            // A config object that is present but whose config text is blank fails with the same
            // message as a missing one.
            if (cfg.config.isNullOrBlank()) {
                return ConnectionResolution.Failed("selectedProtocol=openvpn but openvpnConfig missing/empty")
            }
            resolved(
                openvpn = OpenVpnPayload(
                    config = cfg.config,
                    username = cfg.username,
                    password = cfg.password
                )
            )
        }
        VpnProtocol.WIREGUARD -> {
            // The safe call folds a missing wireguardConfig and a missing interface into the
            // single blank check below. Passing that check also smart-casts cfg to non-null.
            val cfg = server.wireguardConfig?.interfaceConf
            if (cfg.isNullOrBlank()) {
                return ConnectionResolution.Failed("selectedProtocol=wireguard but wireguardConfig.interface missing/empty")
            }
            resolved(
                wireguard = WireguardPayload(cfg)
            )
        }
        VpnProtocol.VMPGUARD -> {
            val cfg = server.vmpguardConfig
            if (cfg.isNullOrBlank()) {
                return ConnectionResolution.Failed("selectedProtocol=vmpguard but vmpguardConfig missing/empty")
            }
            resolved(
                vmpguard = VmpguardPayload(cfg)
            )
        }
    }
}

/** Non-negative Int derived from the string's hash code; Int.MIN_VALUE maps to 0. */
private fun stableIntId(objectId: String): Int {
    val hash = objectId.hashCode()
    // abs(Int.MIN_VALUE) overflows back to itself and stays negative, so it is mapped to 0.
    // Different strings can still share an id.
    return if (hash == Int.MIN_VALUE) 0 else kotlin.math.abs(hash)
}
