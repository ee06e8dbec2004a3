/*
 * Turns a resolved WireGuard connection into a config string and hands it to
 * WireGuardTunnelService by intent. Progress is reported through the dispatcher set by
 * setCallback. connect rewrites the config in stages: DNS servers from DnsPrefs, then split-tunnel
 * app lines and AllowedIPs from the scoped prefs, then it starts the service with a fresh token.
 * Each connect and stop increments tokenCounter and records the value in lastToken, so the newest
 * request carries the highest token. stopAndAwaitRelease also waits up to 4 s on pendingRelease,
 * which nothing in this class completes.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.dispatch2.JsonListCodec
import app.dispatch2.MultiplexReceiver
import app.dns.DnsDefaults
import app.dns.DnsPrefs
import app.prefs.getScopedPrefs
import app.split.parse
import app.vpn.callbacks.TaskDispatcher
import app.vpn2.BlockMode
import app.vpn2.CidrUtils
import app.vpn2.SplitTunnelConfig
import de.blinkt.openvpn.vpnservice.engine.WireGuardTunnelService
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicLong

/**
 * WireGuard engine that drives [WireGuardTunnelService] through intents.
 */
class WireGuardEngine(
    context: Context
) : VpnEngine {
    private val appContext = context.applicationContext
    /**
     * Null until setCallback runs. While it is null, notifyState drops every state.
     */
    @Volatile private var listener: TaskDispatcher? = null
    /**
     * Tokens strictly increase from 0, so the first request gets 1.
     */
    private val tokenCounter = AtomicLong(0L)
    @Volatile var lastToken = 0L
    @Volatile private var stateReceiver: MultiplexReceiver? = null

    /**
     * Deferred of the stop in progress. Each stopAndAwaitRelease call replaces it.
     */
    @Volatile var pendingRelease: CompletableDeferred<Unit>? = null

    override suspend fun stopAndAwaitRelease() {
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=requested (awaitable)")
        val release = CompletableDeferred<Unit>()
        // The deferred is published before the receiver and stop intent exist. A completion
        // arriving right after the intent is sent therefore finds it.
        pendingRelease = release
        ensureStateReceiver()
        lastToken = tokenCounter.incrementAndGet()
        sendStopIntent()
        // DOWN is reported before the service has confirmed the release.
        notifyState(ConnectStatus.DOWN, null)
        // Wait at most 4 s for the release to be signalled; null means it timed out.
        val released = withTimeoutOrNull(4000L) { release.await() }
        // released is null on timeout. The method returns normally either way.
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=released osVpnReleased=${released != null}")
        // Another stop may have replaced the deferred meanwhile. Clearing only our own keeps that
        // newer one intact.
        if (pendingRelease === release) {
            pendingRelease = null
        }
    }

    override fun setCallback(cb: TaskDispatcher) {
        listener = cb
    }

    override fun connect(connection: ResolvedConnection) {
        val wg = connection.wireguard
        // Without a WireGuard payload the engine reports FAILED and never contacts the service.
        if (wg == null) {
            notifyState(ConnectStatus.FAILED, "ResolvedConnection has no wireguard payload")
            return
        }

        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=requested server=${connection.serverName}")
        notifyState(ConnectStatus.CONNECTING, connection.serverName)
        // The token is taken before any config work so that it goes into this start intent.
        val token = tokenCounter.incrementAndGet()
        lastToken = token
        ensureStateReceiver()

        val dnsConfig = try {
            // Any failure to load the config counts as no user DNS.
            DnsPrefs(appContext, 0).loadConfig()
        } catch (t: Throwable) {
            null
        }

        val dnsServers: List<String> = dnsConfig?.resolveServers() ?: emptyList()

        // Only the user's list is cached here, empty when there is none. The default fallback is
        // never cached.
        DnsPrefs.cachedServers = dnsServers

        val configWithDns = wg.interfaceConf
        // The user's DNS servers win; the default list is used only when the config has no DNS line.
        val hasPushedDns = dnsPattern.containsMatchIn(configWithDns)
        val effectiveDns: List<String> = when {
            dnsServers.isNotEmpty()       -> dnsServers
            hasPushedDns                  -> emptyList()
            else                          -> DnsDefaults.DEFAULT_SERVERS
        }
        // Warn only when servers are injected into a config that had no DNS line.
        if (effectiveDns.isNotEmpty() && !hasPushedDns) {
            Log.w(TAG, "[VMP][ConnectFlow] WireGuard conf pushed NO DNS — injecting fallback ${effectiveDns.joinToString(",")} so tunnel DNS resolves")
        }
        val finalConf = when {
            effectiveDns.isEmpty() -> configWithDns
            else                   -> upsertDnsLine(configWithDns, effectiveDns)
        }

        // Split tunneling: read the saved settings, inject the included/excluded
        // applications into [Interface] and rewrite the AllowedIPs lines.
        var confWithApps = finalConf
        var extraAllowedIps: List<String> = emptyList()
        // Any exception while reading or parsing the split settings gives a null plan. The config
        // then carries only the DNS changes.
        val plan = try {
            val prefs = appContext.applicationContext.getScopedPrefs()
            val modeName = prefs.getString("mode", "OFF") ?: "OFF"
            // An unknown stored name falls back to OFF.
            val mode = try { BlockMode.valueOf(modeName) }
                       catch (t: Throwable) { BlockMode.OFF }
            val apps = app.dispatch2.JsonListCodec.decode(prefs.getString("apps", null)).toSet()
            val ips  = app.dispatch2.JsonListCodec.decode(prefs.getString("ips", null))
            val domains = app.dispatch2.JsonListCodec.decode(prefs.getString("domains", null))
            parse(SplitTunnelConfig(mode, apps, ips, domains))
        } catch (t: Throwable) { null }

        if (plan != null) {
            extraAllowedIps = plan.ipCidrs
            var apps = plan.apps
            val active = plan.isActive
            // An inactive plan leaves both the app lines and AllowedIPs untouched.
            if (active) {
                // Keep only packages that are installed on the device.
                val installed: Set<String> = try {
                    appContext.packageManager.getInstalledApplications(0).mapTo(HashSet()) { it.packageName }
                } catch (t: Throwable) { emptySet() }

                // An empty installed set, as when the query throws, disables the filter instead of
                // dropping every app.
                if (installed.isNotEmpty()) apps = apps.filter { it in installed }

                if (apps.isNotEmpty()) {
                    val pkg = appContext.packageName
                    // Either way the app's own package stays in the tunnel: it is removed from the
                    // excluded list and added to the included one. Example: disallowed [a, pkg]
                    // gives ExcludedApplications = a, and allowed [a] gives IncludedApplications =
                    // a, pkg.
                    val draftLine = if (plan.appsDisallowed) {
                        val excluded = apps.filterNot { it == pkg }
                        // If the own package was the only one listed, no line is written.
                        if (excluded.isNotEmpty()) "ExcludedApplications = ${excluded.joinToString(", ")}" else null
                    } else {
                        val included = (apps + pkg).distinct()
                        "IncludedApplications = ${included.joinToString(", ")}"
                    }
                    if (draftLine != null) {
                        // Insert right after [Interface] header in the conf.
                        confWithApps = insertAfterInterfaceHeader(confWithApps, draftLine)
                    }
                }

                if (extraAllowedIps.isNotEmpty()) {
                    val v4 = extraAllowedIps.filter { ':' !in it }
                    val v6 = extraAllowedIps.filter { ':' in it }
                    // INCLUDE mode skips this step and uses plan.ipCidrs as they are.
                    if (plan.mode != BlockMode.INCLUDE) {
                        // Per address family: use the summarized CIDRs, or keep a default
                        // route when the config already routes that family.
                        val ipPrefix = "(?im)^\\s*AllowedIPs\\s*="
                        // True when any AllowedIPs line holds a dotted IPv4 address. The v6 check
                        // below only looks for a colon after the equals sign.
                        val hasDefaultV4 = java.util.regex.Pattern
                            .compile("${ipPrefix}.*\\d+\\.\\d+\\.\\d+\\.\\d+")
                            .matcher(confWithApps).find()
                        val hasDefaultV6 = java.util.regex.Pattern
                            .compile("${ipPrefix}.*:")
                            .matcher(confWithApps).find()
                        val resolvedParts = mutableListOf<String>()
                        if (v4.isNotEmpty()) resolvedParts += CidrUtils.summarizeCidrs(v4, false)
                        else if (hasDefaultV4)   resolvedParts += "0.0.0.0/0"
                        if (v6.isNotEmpty()) resolvedParts += CidrUtils.summarizeCidrs(v6, true)
                        else if (hasDefaultV6)   resolvedParts += "::/0"
                        // If a family has neither CIDRs nor a matching line, it contributes
                        // nothing. When both contribute nothing, the list ends empty and
                        // AllowedIPs is left as is.
                        extraAllowedIps = resolvedParts.toList()
                    }
                    if (extraAllowedIps.isNotEmpty()) {
                        val finalResolved = extraAllowedIps
                        val lineRegex = Regex("""(?im)^(\s*)AllowedIPs\s*=.*$""")
                        // Every AllowedIPs line, in every peer, gets the same list, written
                        // without its original indentation.
                        confWithApps = lineRegex.replace(confWithApps) { _ -> "AllowedIPs = ${finalResolved.joinToString(", ")}" }
                    }
                }
            }
        }

        try {
            // The config and the token travel as extras. A failed start is reported as FAILED
            // instead of throwing.
            val i = Intent(appContext, WireGuardTunnelService::class.java)
                .putExtra("de.blinkt.openvpn.vpnservice.engine.WG_CONFIG", confWithApps)
                .putExtra("de.blinkt.openvpn.vpnservice.engine.WG_TOKEN", token)
            appContext.startForegroundService(i)
        } catch (t: Throwable) {
            Log.e(TAG, "[VMP][ConnectFlow] WireGuard start failed: ${t.message}", t)
            notifyState(ConnectStatus.FAILED, "WireGuard start failed: ${t.message}")
        }
    }

    /**
     * Does nothing until setCallback has run.
     */
    fun notifyState(status: ConnectStatus, message: String?) {
        listener?.propagateState(this, status, message)
    }

    override fun disconnect() {
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=requested (fire-and-forget)")
        // Unlike stopAndAwaitRelease, it sets no pendingRelease and does not register the
        // receiver.
        lastToken = tokenCounter.incrementAndGet()
        sendStopIntent()
        notifyState(ConnectStatus.DOWN, null)
    }

    private fun sendStopIntent() {
        val ctx = appContext
        // Any exception from startService is discarded, so stopping never throws.
        runCatching {
            val i = Intent(ctx, WireGuardTunnelService::class.java).apply {
                action = "de.blinkt.openvpn.vpnservice.engine.WG_STOP"
            }
            ctx.startService(i)
        }
    }

    private fun upsertDnsLine(config: String, servers: List<String>): String {
        if (servers.isEmpty()) return config
        val dnsLine = "DNS = ${servers.joinToString(", ")}"
        val stripped = dnsPattern.replace(config, "")
        val header = "[Interface]"
        val hi = stripped.indexOf(header, ignoreCase = true)
        if (hi < 0) {
            // no interface header => prepend directly
            return "$dnsLine\n$stripped"
        }
        // Only the first [Interface] header, matched case-insensitively, is used. A header on the
        // last line with no newline gets the DNS line appended after it.
        var lineEnd = stripped.indexOf('\n', hi)
        if (lineEnd < 0) return "$stripped\n$dnsLine"
        lineEnd += 1
        return stripped.substring(0, lineEnd) + dnsLine + "\n" + stripped.substring(lineEnd)
    }

    /**
     * Places the line as upsertDnsLine does, but strips nothing. With no header, the line is
     * prepended.
     */
    private fun insertAfterInterfaceHeader(config: String, injectLine: String): String {
        val header = "[Interface]"
        val hi = config.indexOf(header, ignoreCase = true)
        if (hi < 0) return "$injectLine\n$config"
        var lineEnd = config.indexOf('\n', hi)
        if (lineEnd < 0) return "$config\n$injectLine"
        lineEnd += 1
        return config.substring(0, lineEnd) + injectLine + "\n" + config.substring(lineEnd)
    }

    private fun ensureStateReceiver() {
        // Checking first means repeated connects and stops register one receiver per engine.
        if (stateReceiver != null) return
        val r = MultiplexReceiver(7, this)
        // Not exported, so other apps cannot deliver WG_STATE to this receiver.
        ContextCompat.registerReceiver(appContext, r, IntentFilter("de.blinkt.openvpn.vpnservice.engine.WG_STATE"), Context.RECEIVER_NOT_EXPORTED)
        stateReceiver = r
    }

    companion object {
        private const val TAG = "WireGuardEngine"
        /**
         * Multiline and case-insensitive. It matches each whole DNS = line with optional leading
         * spaces or tabs, plus its newline, so removing a match leaves no blank line.
         */
        private val dnsPattern = Regex("""(?im)^[ \t]*DNS[ \t]*=.*$\n?""")
    }
}
