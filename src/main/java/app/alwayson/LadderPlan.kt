package app.alwayson

import app.ladder.RungTarget
import de.blinkt.openvpn.vpnservice.model.VpnProtocol

/** The target of the last connect, as saved for the account scope that made it. */
class LastTarget(
    val batchId: String,
    val objectId: String?,
    val countryCode: String?,
    val serverName: String?,
    val protocol: String,
    val savedAt: Long,
)

/** One rung's rule: a protocol and where to look for its server ("last", "country" or "best"). */
class LadderRule(val protocol: VpnProtocol, val target: String)

/** The rungs in the order the ladder climbs them: the last server first, then its country, then the best one, on each protocol. */
object LadderRules {
    val rules: List<LadderRule> = listOf(
        LadderRule(VpnProtocol.VMPGUARD, "last"),
        LadderRule(VpnProtocol.WIREGUARD, "last"),
        LadderRule(VpnProtocol.OPENVPN, "last"),
        LadderRule(VpnProtocol.VMPGUARD, "country"),
        LadderRule(VpnProtocol.WIREGUARD, "country"),
        LadderRule(VpnProtocol.VMPGUARD, "best"),
        LadderRule(VpnProtocol.WIREGUARD, "best"),
        LadderRule(VpnProtocol.OPENVPN, "best"),
    )
}

class PlannedRung(val index: Int, val rule: LadderRule, val server: RungTarget)

class SkippedRung(val index: Int, val rule: LadderRule, val reason: String)

class LadderPlan(val planned: List<PlannedRung>, val skipped: List<SkippedRung>)

/** The ladder threw; [value] is its message. */
class LadderCrashed(@JvmField val value: String?) : ProbeResult()
