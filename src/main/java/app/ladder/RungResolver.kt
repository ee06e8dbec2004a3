package app.ladder

import android.content.Context
import app.alwayson.LadderRule
import app.alwayson.LastTarget
import app.serverlist.ServerListStore
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry
import de.blinkt.openvpn.vpnservice.serverlist.model.supports

/** The server a rung connects to: its batch (what the backend picks from), name and country. */
class RungTarget(val name: String, val batchId: String, val countryCode: String?, val displayName: String?)

/**
 * Resolves a ladder rule to a server of the stored list: "last" is the last connected server (if
 * saved within [maxAgeDays] days), "country" the least loaded server of its country, "best" the least
 * loaded server; each on the rule's protocol. Null when the rule has no server.
 */
class RungResolver(private val lastTarget: LastTarget?, private val maxAgeDays: Int, context: Context) {
    private val store = ServerListStore.get(context)

    operator fun invoke(rule: LadderRule): RungTarget? {
        val wire = rule.protocol.wire
        val servers = store.snapshot.filter { it.active && it.batchId != null && it.supports(wire) }
        val last = lastTarget?.takeIf {
            System.currentTimeMillis() - it.savedAt <= maxAgeDays * 86_400_000L
        }
        val entry: ServerListEntry? = when (rule.target) {
            "last" -> last?.takeIf { it.protocol.equals(wire, true) }?.let { t ->
                servers.firstOrNull { it.objectId == t.objectId } ?: servers.firstOrNull { it.batchId == t.batchId }
            }
            "country" -> last?.countryCode?.let { cc ->
                servers.filter { it.countryCode.equals(cc, true) }.minByOrNull { it.loadPercentage ?: 100.0 }
            }
            "best" -> servers.minByOrNull { it.loadPercentage ?: 100.0 }
            else -> null
        }
        return entry?.let { RungTarget(it.name ?: it.objectId, it.batchId!!, it.countryCode, it.name) }
    }
}
