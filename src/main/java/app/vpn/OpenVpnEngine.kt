/*
 * Brings an OpenVPN tunnel up and down through the library's OpenVPNService and reports states to
 * a TaskDispatcher. connect checks the payload, bumps a generation counter under lock and hands
 * the blocking profile build and start to a single daemon thread. disconnect and
 * stopAndAwaitRelease bump the generation again and send the service a DISCONNECT_VPN intent.
 * buildProfile turns .ovpn text into a VpnProfile, replacing the server's connect limits and
 * adding pinned DNS, split-tunnel routes and app lists from stored preferences. isCurrent tells
 * work started for an older generation that it has been superseded.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.prefs.getScopedPrefs
import app.vpn.callbacks.TaskDispatcher
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import app.split.parse
import app.dns.DnsPrefs
import app.dispatch2.JsonListCodec
import settings.StatusReceiver
import app.vpn2.BlockMode as SplitMode
import app.vpn2.SplitTunnelConfig as SplitTunnelPrefs
import java.io.IOException
import java.io.StringReader
import java.util.HashSet
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * OpenVPN [VpnEngine] that drives the library's [OpenVPNService].
 */
class OpenVpnEngine(context: Context) : VpnEngine {
    @JvmField val appContext: Context = context.applicationContext

    // Dedicated single-thread executor for the blocking profile bring-up so
    // VpnEngine.connect() stays non-blocking.
    @JvmField val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "vpnengine-openvpn").apply { isDaemon = true }
    }

    // Monotonic generation. Incremented on every connect()/disconnect(); work
    // started for an older generation is dropped via [isCurrent].
    @JvmField val generation = AtomicLong(0L)

    // Guards the state flags together with the generation bump.
    @JvmField val lock = Any()
    @JvmField @Volatile var released = false
    @JvmField @Volatile var tunnelUp = false
    /**
     * Holds the deferred of the stop in progress. stopAndAwaitRelease waits on its own copy and
     * clears this field only if it still holds that copy.
     */
    @JvmField @Volatile var stopSignal: CompletableDeferred<Unit>? = null
    @JvmField @Volatile var statusReceiver: StatusReceiver? = null

    // Callback dispatcher for state changes.
    @JvmField @Volatile var listener: TaskDispatcher? = null

    // True once this engine has dispatched a connect for the current generation,
    // false after dispatching disconnect.
    @JvmField @Volatile var active = false

    override fun setCallback(l: TaskDispatcher) {
        this.listener = l
    }

    /**
     * connect returns immediately. The failure path reports FAILED without touching the generation
     * or flags. The success path reports CONNECTING before any work is queued on the executor.
     */
    override fun connect(connection: ResolvedConnection) {
        val ovpn = connection.openvpn
        if (ovpn == null || ovpn.config.isBlank()) {
            // Fail closed: OpenVPN requires the server profile.
            notifyState(ConnectStatus.FAILED, "ResolvedConnection has no openvpn payload")
            return
        }
        // Resetting the flags and bumping the generation in one synchronized block keeps
        // disconnect from interleaving between them. myGen is the new value, for example 3 after
        // two earlier bumps, and it is handed to ConnectRunnable.
        val myGen = synchronized(lock) {
            released = false
            tunnelUp = false
            active = true
            generation.incrementAndGet()
        }
        android.util.Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=requested server=${connection.serverName}")
        notifyState(ConnectStatus.CONNECTING, connection.serverName)
        // Build + start (blocking) off the caller thread.
        executor.execute(ConnectRunnable(this, connection, ovpn, myGen))
    }

    override suspend fun stopAndAwaitRelease() {
        android.util.Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=STOP phase=requested (awaitable)")
        // A fresh deferred replaces any earlier one in stopSignal, and this call waits only on its
        // local reference s.
        val s = CompletableDeferred<Unit>().also { stopSignal = it }
        val stopGen = synchronized(lock) { generation.incrementAndGet() }

        registerStatusReceiver()

        // Failures of either disconnect call are ignored, so DOWN is still reported and the wait
        // still happens.
        runCatching { ProfileManager.setConntectedVpnProfileDisconnected(appContext) }
        runCatching {
            @Suppress("DEPRECATION")
            appContext.startService(
                Intent(
                    appContext,
                    OpenVPNService::class.java
                ).apply { action = "de.blinkt.openvpn.DISCONNECT_VPN" })
        }

        notifyState(ConnectStatus.DOWN, null)
        // Wait up to 4 s for the stop signal to complete.
        val vpnReleased = withTimeoutOrNull(4_000L) { s.await() } != null
        // If s is not completed within 4 s, vpnReleased is false and the stop goes on anyway.
        // active is cleared only if no connect or disconnect bumped the generation during the
        // wait, so a connect started in the meantime stays active.
        synchronized(lock) { if (generation.get() == stopGen) active = false }
        android.util.Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=STOP phase=released osVpnReleased=$vpnReleased")

        // This is an identity check: a later stop that installed its own deferred keeps it.
        if (stopSignal === s) stopSignal = null
    }

    /**
     * Unlike stopAndAwaitRelease, this neither registers the status receiver nor waits. It returns
     * right after reporting DOWN.
     */
    override fun disconnect() {
        android.util.Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=STOP phase=requested")
        // Bump generation + clear active first so any deferred build in the
        // executor is suppressed too.
        synchronized(lock) {
            generation.incrementAndGet()
            active = false
        }
        runCatching { ProfileManager.setConntectedVpnProfileDisconnected(appContext) }
        runCatching {
            @Suppress("DEPRECATION")
            appContext.startService(
                Intent(
                    appContext,
                    OpenVPNService::class.java
                ).apply { action = "de.blinkt.openvpn.DISCONNECT_VPN" })
        }
        notifyState(ConnectStatus.DOWN, null)
    }

    /**
     * Parses the server's `.ovpn` text via `ConfigParser.parseConfig(StringReader)` +
     * `convertProfile()` and applies local DNS, split-tunnel and identity settings.
     */
    @Throws(ConfigParser.ConfigParseError::class, IOException::class)
    fun buildProfile(ovpnText: String, serverName: String?, serverIndex: Int, serverId: String?): VpnProfile {
        // The profile is converted from the unmodified text. Only the copy assigned to Q0 has
        // directives stripped and fail-fast limits appended.
        val cp = ConfigParser()
        cp.parseConfig(StringReader(ovpnText))
        val profile = cp.convertProfile()
        // Strip `remote-cert-tls server` and the server's `connect-*` directives
        // before appending our own connect limits.
        var extra = ovpnText.replace(Regex("(?im)^\\s*remote-cert-tls\\s+server\\s*$\\n?"), "")
        // Each pattern matches case-insensitively per line and also removes the line's newline, so
        // no blank lines are left. For example, "Connect-Retry 5 10\n" is removed. connect-retry
        // needs whitespace right after it, so it cannot match connect-retry-max lines.
        extra = extra
            .replace(Regex("(?im)^\\s*connect-timeout\\s+.*\$\\n?"), "")
            .replace(Regex("(?im)^\\s*connect-retry-max\\s+.*\$\\n?"), "")
            .replace(Regex("(?im)^\\s*connect-retry\\s+.*\$\\n?"), "")
        val localFailFast = "\nconnect-timeout 12\nconnect-retry-max 1\n"
        // trimEnd drops trailing whitespace, so the appended limits follow after exactly one
        // newline.
        profile.Q0 = extra.trimEnd() + localFailFast
        // A failing load yields an empty list, and non-String entries are discarded.
        val pinnedDnsServers = runCatching {
            DnsPrefs(appContext, 0).loadConfig()
        }.getOrNull()?.resolveServers().orEmpty().filterIsInstance<String>()
        // The list is cached even when empty, so an earlier list is replaced rather than kept.
        DnsPrefs.cachedServers = pinnedDnsServers
        // Only the first two servers are used. With a single pinned server, L is set to the empty
        // string.
        if (pinnedDnsServers.isNotEmpty()) {
            profile.N = true
            profile.K = pinnedDnsServers.getOrElse(0) { "" }
            profile.L = pinnedDnsServers.getOrElse(1) { "" }
        }
        // Split tunneling from the stored preferences.
        val splitConfig = runCatching {
            val prefs = appContext.applicationContext.getScopedPrefs()
            val modeStr = prefs.getString("mode", SplitMode.OFF.name) ?: SplitMode.OFF.name
            // Unknown mode names fall back to OFF. Any exception in this block makes splitConfig
            // null and leaves the profile without split settings.
            val mode = runCatching { SplitMode.valueOf(modeStr) }.getOrDefault(SplitMode.OFF)
            val apps = JsonListCodec.parse(prefs.getString("apps", null)).toSet()
            val ips = JsonListCodec.parse(prefs.getString("ips", null))
            val domains = JsonListCodec.parse(prefs.getString("domains", null))
            SplitTunnelPrefs(mode, apps, ips, domains)
                .let(::parse)
        }.getOrNull()
        if (splitConfig != null) {
            val routes = splitConfig.ipCidrs
            val independentApps = splitConfig.apps
            // An inactive config means a full tunnel, so nothing below is applied.
            val isGlobal = !splitConfig.isActive
            if (!isGlobal) {
                // The app list is copied into a new HashSet, and appsDisallowed is assigned only
                // together with a non-empty list.
                if (independentApps.isNotEmpty()) {
                    profile.t0 = HashSet(independentApps)
                    profile.u0 = splitConfig.appsDisallowed
                }
                if (routes.isNotEmpty()) {
                    val isExclude = splitConfig.mode == SplitMode.EXCLUDE
                    val sb = StringBuilder()
                    // Include mode adds route-nopull and routes the listed networks via
                    // vpn_gateway. Exclude mode routes them via net_gateway instead.
                    if (!isExclude) {
                        sb.append("route-nopull\n")
                    }
                    for (entry in routes) {
                        val slash = entry.indexOf('/')
                        val addr = if (slash >= 0) entry.substring(0, slash) else entry
                        // A bare address becomes a /32 host route. An unparsable prefix becomes
                        // -1, and the range check below skips the entry.
                        val prefix = if (slash >= 0) {
                            entry.substring(slash + 1).toIntOrNull() ?: -1
                        } else {
                            32
                        }
                        // Any entry containing ':' counts as IPv6 and is emitted only in include
                        // mode. Exclude mode drops it.
                        val v6 = addr.contains(':')
                        if (v6) {
                            if (!isExclude) {
                                sb.append("route-ipv6 ").append(entry).append("\n")
                            }
                        } else if (prefix in 0..32) {
                            val gw = if (isExclude) "net_gateway" else "vpn_gateway"
                            val maskInt = if (prefix <= 0) 0L else (0xFFFFFFFFL shl (32 - prefix)) and 0xFFFFFFFFL
                            val mask = "${(maskInt shr 24) and 0xFF}.${(maskInt shr 16) and 0xFF}.${(maskInt shr 8) and 0xFF}.${maskInt and 0xFF}"
                            sb.append("route ").append(addr).append(' ').append(mask).append(' ').append(gw).append('\n')
                        }
                    }
                    val extraRoutes = sb.toString()
                    // In exclude mode the text can be blank when every entry was IPv6 or invalid.
                    // In include mode it always contains route-nopull.
                    if (!extraRoutes.isBlank()) {
                        profile.a0 = true
                        // The same route lines go both into b0, trimmed, and onto the end of Q0,
                        // which then ends with a single newline.
                        val originalRoutes = profile.b0.orEmpty()
                        val newRoutes = "$originalRoutes\n$extraRoutes"
                        profile.b0 = newRoutes.trim()

                        val originalExtra = profile.Q0.orEmpty()
                        val newExtra = "$originalExtra\n$extraRoutes"
                        profile.Q0 = newExtra.trimEnd() + "\n"
                    }
                }
            }
        }
        // W and V receive empty strings instead of null when serverName or serverId is missing.
        profile.name = "server_$serverIndex"
        val userName = serverName.orEmpty()
        profile.W = userName
        profile.V = serverId.orEmpty()
        // With W set and t() false, remap the auth type: 0 -> 5, 1 -> 6, 2 -> 7, otherwise 3.
        if (userName.isNotEmpty() && !profile.t()) {
            profile.z = when (profile.z) {
                0 -> 5
                1 -> 6
                2 -> 7
                else -> 3
            }
        }

        return profile
    }

    /**
     * Registers the receiver for the library's VPN_STATUS broadcasts, once.
     */
    @Synchronized
    fun registerStatusReceiver() {
        // The method is synchronized, so concurrent callers cannot both pass this check and
        // register twice. The receiver is registered as not exported.
        if (statusReceiver != null) return
        val receiver = StatusReceiver(6, this)
        ContextCompat.registerReceiver(
            appContext,
            receiver,
            IntentFilter("de.blinkt.openvpn.VPN_STATUS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        statusReceiver = receiver
    }

    /**
     * This does nothing until setCallback has supplied a listener.
     */
    fun notifyState(state: ConnectStatus, detail: String?) {
        listener?.propagateState(this, state, detail)
    }

    // True while still the live generation (false once stopped/superseded).
    fun isCurrent(gen: Long): Boolean = active && generation.get() == gen

    companion object {
        @JvmField val sharedFlag = AtomicBoolean(false)
    }
}
