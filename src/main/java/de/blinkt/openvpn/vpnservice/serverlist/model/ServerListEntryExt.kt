/*
 * The Kotlin callers' extension form of ServerListEntryKt's converters and checks.
 */
package de.blinkt.openvpn.vpnservice.serverlist.model

import de.blinkt.openvpn.vpnservice.model.BestInBatchServerV2
import de.blinkt.openvpn.vpnservice.model.ServerListItemV2

/**
 * A null from ServerListEntryKt comes back unchanged, so callers must handle items that give no
 * entry.
 */
fun ServerListItemV2.toServerListEntry(): ServerListEntry? = ServerListEntryKt.toServerListEntry(this)

/**
 * Kotlin picks this overload or the one above from the receiver's static type.
 */
fun BestInBatchServerV2.toServerListEntry(): ServerListEntry? = ServerListEntryKt.toServerListEntry(this)

/**
 * The entry and protocolWire go through unchanged.
 */
fun ServerListEntry.supports(protocolWire: String): Boolean = ServerListEntryKt.supports(this, protocolWire)
