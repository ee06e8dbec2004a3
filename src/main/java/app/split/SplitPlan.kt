package app.split

import app.vpn2.BlockMode
import app.vpn2.EngineSplitPlan
import app.vpn2.HostUtils
import app.vpn2.SplitTunnelConfig

/**
 * What the engines apply of the stored split-tunnel settings: in EXCLUDE mode the listed apps and
 * addresses bypass the tunnel, in INCLUDE mode only they use it. Addresses become CIDRs (a bare
 * address gets /32 or /128) and domains their bare lower-case form; entries that are neither are
 * dropped.
 */
fun parse(config: SplitTunnelConfig): EngineSplitPlan {
    val apps = (config.apps ?: emptySet<String>()).filterIsInstance<String>().filter { it.isNotBlank() }.distinct()
    val cidrs = (config.appList ?: emptyList<String>()).filterIsInstance<String>().mapNotNull { HostUtils.normalizeIpAddress(it) }.distinct()
    val domains = (config.domains ?: emptyList<String>()).filterIsInstance<String>().mapNotNull { HostUtils.extractDomain(it) }.distinct()
    return EngineSplitPlan(config.mode, config.mode != BlockMode.INCLUDE, apps, cidrs, domains)
}
