/*
 * Static helpers for the VPN home-screen widget, the home screen's recent and connected server
 * rows, support-message sending, cursor deletion that keeps emoji spans whole, public-suffix
 * lookup and server selection, plus an instance whose behaviour is chosen by `variant`. Widget
 * rendering goes from requestUpdate to updateWidget for every widget id. updateWidget reads the
 * "vpn_connection_state" preferences, VpnStateHolder and ProtocolPrefs, builds a fresh
 * RemoteViews, and attaches broadcast intents back to VpnWidgetProvider. The recent-server code
 * shares the static views and the recentServers list on HomeFragment, and updateRecentServersUI
 * first checks that hasRecentServerViews is true. The support helpers form a chain:
 * resolveMessageKind and buildUploads apply the same photo-over-video rule, sendWithTimeout
 * produces a SendOutcome, and outcomeStatus turns that outcome into a status string.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import app.alwayson.AlwaysOnStateStore
import app.entitlement.PlanTier
import app.premium.PremiumStatusProvider
import appwidget.WidgetState
import bj.AppHelpers
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.widget.VpnWidgetProvider
import flags.FeatureFlags
import io.securevpn.android.R
import java.util.Locale
import premium.PremiumAccess
import vpn.VpnProtocols
import vpnstate.VpnState
import vpnstate.VpnStateHolder

/**
 * The single `variant` value picks the behaviour of several overrides. Variant 5 turns on the
 * subtitle MIME handling in a, b and f. Variant 12 makes h, r and s throw
 * UnsupportedOperationException. Any other value takes the fixed default branch of each method.
 */
open class VpnWidgetHelper(@JvmField val variant: Int) {

    /**
     * Variant 19 matches neither 5 nor 12, so an instance built this way takes every default
     * branch.
     */
    constructor() : this(19)

    companion object {

        // updateWidget highlights a segment only when the stored protocol string equals one of
        // these constants exactly, and protocolIntent sends the same string as the "proto" extra.
        internal const val PROTO_VMPGUARD = "vmpguard"
        internal const val PROTO_WIREGUARD = "wireguard"
        internal const val PROTO_OPENVPN = "openvpn"

        @JvmStatic
        fun applySegmentStyle(context: Context, views: RemoteViews, viewId: Int, active: Boolean) {
            // An active segment gets the active background and white text (-1 is 0xFFFFFFFF). An
            // idle segment gets the idle background and the muted colour.
            views.setInt(viewId, "setBackgroundResource", if (active) R.drawable.widget_seg_active else R.drawable.widget_seg_idle)
            views.setTextColor(viewId, if (active) -1 else context.getColor(R.color.widget_muted))
        }

        @JvmStatic
        fun protocolIntent(ctx: Context, protocol: String, requestCode: Int): PendingIntent {
            // The receiver tells a protocol tap apart by this action and the "proto" extra.
            val intent = Intent(ctx, VpnWidgetProvider::class.java)
                .setAction("de.blinkt.openvpn.widget.ACTION_WIDGET_SET_PROTOCOL")
                .putExtra("proto", protocol)
            // PendingIntent identity ignores extras, so each segment needs its own request code
            // (110, 111, 112). Sharing one code with FLAG_UPDATE_CURRENT would let one segment's
            // "proto" overwrite the others.
            return PendingIntent.getBroadcast(
                ctx, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }

        @JvmStatic
        fun updateWidget(ctx: Context, manager: AppWidgetManager, appWidgetId: Int) {
            // Each call builds the whole RemoteViews from scratch and pushes it with
            // updateAppWidget, so every text, style and click target has to be set again here.
            val views = RemoteViews(ctx.packageName, R.layout.widget_vpn)
            // A country code that is not exactly two chars is discarded, so the flag and the
            // country label fall back to their defaults.
            val prefs = ctx.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE)
            val isConnected = prefs.getBoolean("isConnected", false)
            var countryCode = prefs.getString("countryCode", null)
            if (countryCode == null || countryCode.length != 2) {
                countryCode = null
            }

            // The live state refines the stored flag. If reading VpnStateHolder throws, the live
            // state counts as null.
            val vpnState = runCatching { VpnStateHolder.current }.getOrNull()
            // CONNECTING, RECONNECTING and VERIFYING show as connecting even when the stored flag
            // is true. Otherwise the widget is OFF only when the flag is false and the live state
            // is not CONNECTED. For example, flag false with live CONNECTED shows CONNECTED, and
            // flag true with live null also shows CONNECTED.
            val state = if (vpnState == VpnState.CONNECTING || vpnState == VpnState.RECONNECTING || vpnState == VpnState.VERIFYING) {
                WidgetState.CONNECTING
            } else if (!isConnected && vpnState != VpnState.CONNECTED) {
                WidgetState.OFF
            } else {
                WidgetState.CONNECTED
            }

            val statusRes = when (state) {
                WidgetState.OFF -> R.string.vpn_widget_state_disconnected
                WidgetState.CONNECTING -> R.string.vpn_widget_state_connecting
                WidgetState.CONNECTED -> R.string.vpn_widget_state_connected
            }
            views.setTextViewText(R.id.widgetVpnStatus, ctx.getString(statusRes))

            // The badge reads protected, with a green background, only in CONNECTED. The
            // connecting state shows the red unprotected badge.
            val isProtected = state == WidgetState.CONNECTED
            views.setTextViewText(
                R.id.widgetVpnBadge,
                ctx.getString(if (isProtected) R.string.vpn_widget_badge_protected else R.string.vpn_widget_badge_unprotected),
            )
            views.setInt(
                R.id.widgetVpnBadge, "setBackgroundResource",
                if (isProtected) R.drawable.widget_badge_green else R.drawable.widget_badge_red,
            )

            // This fallback flag text stays unless the code is exactly two ASCII letters.
            var flag = "\ud83c\udf10"
            if (countryCode != null && countryCode.length == 2) {
                val upper = countryCode.uppercase(Locale.US)
                val first = upper[0]
                if (first in 'A'..'Z') {
                    val second = upper[1]
                    if (second in 'A'..'Z') {
                        // Regional indicator symbols form the flag emoji
                        val firstIndicator = upper[0].code + 127397
                        val secondIndicator = upper[1].code + 127397
                        flag = String(Character.toChars(firstIndicator)) + String(Character.toChars(secondIndicator))
                    }
                }
            }
            views.setTextViewText(R.id.widgetVpnFlag, flag)

            var countryLabel: String? = null
            if (countryCode != null && countryCode.length == 2) {
                countryLabel = runCatching {
                    // The display name comes in the device language. A blank result, or one that
                    // just repeats the code, is treated as unknown, and the localized auto label
                    // is shown instead.
                    val displayCountry = Locale("", countryCode).displayCountry
                    if (displayCountry.isBlank() || displayCountry == countryCode) null else displayCountry
                }.getOrNull()
            }
            if (countryLabel == null) {
                countryLabel = ctx.getString(R.string.vpn_widget_country_auto)
            }
            views.setTextViewText(R.id.widgetVpnCountry, countryLabel)

            // When the VPN is off, the highlighted segment follows the preferred protocol. While
            // it is connecting or connected, the segment follows the protocol actually in use.
            val protocol = if (state == WidgetState.OFF) {
                VpnProtocols.getPreferredProtocol(ctx)
            } else {
                VpnProtocols.getActiveProtocol(ctx)
            }
            applySegmentStyle(ctx, views, R.id.widgetSegVmp, protocol == PROTO_VMPGUARD)
            applySegmentStyle(ctx, views, R.id.widgetSegWg, protocol == PROTO_WIREGUARD)
            applySegmentStyle(ctx, views, R.id.widgetSegOvpn, protocol == PROTO_OPENVPN)
            views.setOnClickPendingIntent(R.id.widgetSegVmp, protocolIntent(ctx, PROTO_VMPGUARD, 110))
            views.setOnClickPendingIntent(R.id.widgetSegWg, protocolIntent(ctx, PROTO_WIREGUARD, 111))
            views.setOnClickPendingIntent(R.id.widgetSegOvpn, protocolIntent(ctx, PROTO_OPENVPN, 112))

            // The main button changes by state. OFF sends the connect broadcast (request code
            // 101). CONNECTING shows cancel, but uses the same disconnect intent as CONNECTED, so
            // cancelling and disconnecting go through one path.
            when (state) {
                WidgetState.OFF -> {
                    views.setTextViewText(R.id.widgetVpnCta, ctx.getString(R.string.vpn_widget_cta_connect_btn))
                    views.setInt(R.id.widgetVpnCta, "setBackgroundResource", R.drawable.widget_cta_connect)
                    views.setTextColor(R.id.widgetVpnCta, -1)
                    val connectIntent = PendingIntent.getBroadcast(
                        ctx, 101,
                        Intent(ctx, VpnWidgetProvider::class.java).setAction("de.blinkt.openvpn.widget.ACTION_WIDGET_CONNECT"),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                    views.setOnClickPendingIntent(R.id.widgetVpnCta, connectIntent)
                }

                WidgetState.CONNECTING -> {
                    views.setTextViewText(R.id.widgetVpnCta, ctx.getString(R.string.vpn_widget_cta_cancel_btn))
                    views.setInt(R.id.widgetVpnCta, "setBackgroundResource", R.drawable.widget_cta_ghost)
                    views.setTextColor(R.id.widgetVpnCta, ctx.getColor(R.color.widget_ink))
                    views.setOnClickPendingIntent(R.id.widgetVpnCta, disconnectIntent(ctx))
                }

                WidgetState.CONNECTED -> {
                    views.setTextViewText(R.id.widgetVpnCta, ctx.getString(R.string.vpn_widget_cta_disconnect_btn))
                    views.setInt(R.id.widgetVpnCta, "setBackgroundResource", R.drawable.widget_cta_ghost)
                    views.setTextColor(R.id.widgetVpnCta, ctx.getColor(R.color.widget_ink))
                    views.setOnClickPendingIntent(R.id.widgetVpnCta, disconnectIntent(ctx))
                }
            }

            // Taps on the country label and the chevron open MainActivity on the home tab.
            // CLEAR_TOP removes any activities stacked above an existing MainActivity, and
            // NEW_TASK lets the launch start from outside an activity.
            val intent = Intent(ctx, MainActivity::class.java)
            intent.putExtra("OPEN_TAB", R.id.navigation_home)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val openApp = PendingIntent.getActivity(
                ctx, 120, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            views.setOnClickPendingIntent(R.id.widgetVpnCountry, openApp)
            views.setOnClickPendingIntent(R.id.widgetVpnChevron, openApp)
            manager.updateAppWidget(appWidgetId, views)
        }

        /** True if the server offers the protocol and, for non-paying users, its batch is not locked. */
        @JvmStatic
        fun supportsProtocol(server: Server, protocol: String): Boolean {
            // A server with no protocol list supports nothing. Protocol names are compared
            // ignoring case, so "WireGuard" matches "wireguard".
            val protocols = server.protocols ?: return false
            if (protocols.none { it.equals(protocol, ignoreCase = true) }) {
                return false
            }
            // If the tier lookup throws, the user is treated as PlanTier.NONE, so batch locks
            // still apply. Only PAID users skip the lock check.
            val tier = runCatching { PremiumStatusProvider.currentEntitlement }.getOrDefault(PlanTier.NONE)
            if (tier != PlanTier.PAID) {
                val batchId = server.batchId
                val premiumOnly = server.premiumOnly
                if (PremiumAccess.getInstance().serverPolicy.isLocked(batchId, premiumOnly)) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun requestUpdate(ctx: Context) {
            // Each widget id is updated in its own try, so one failure is logged and the remaining
            // widgets still update. The outer catch also absorbs failures in getting the manager
            // or the ids, so callers never see an exception.
            try {
                val mgr = AppWidgetManager.getInstance(ctx)
                if (mgr != null) {
                    val ids = mgr.getAppWidgetIds(ComponentName(ctx, VpnWidgetProvider::class.java))
                    if (ids.isNotEmpty()) {
                        for (id in ids) {
                            try {
                                updateWidget(ctx, mgr, id)
                            } catch (e: Throwable) {
                                Log.w("VpnWidget", "requestUpdate id=$id: ${e.message}")
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                Log.w("VpnWidget", "requestUpdate: " + e.message)
            }
        }

        /** Disconnect action; routes through the always-on screen when that mode is active. */
        @JvmStatic
        fun disconnectIntent(ctx: Context): PendingIntent {
            // If reading the config flag or the always-on state throws, the plain disconnect
            // broadcast is used.
            val useAlwaysOnScreen = runCatching {
                val ladderEnabled = FeatureFlags.getBoolean("always_on_ladder_enabled", true)
                val alwaysOn = AlwaysOnStateStore.current(ctx).alwaysOn
                ladderEnabled && alwaysOn
            }.getOrDefault(false)
            // In always-on mode a tap opens an activity (request code 103). Otherwise it sends a
            // broadcast to the widget provider (request code 102). The two codes keep these
            // PendingIntents separate.
            return if (useAlwaysOnScreen) {
                PendingIntent.getActivity(
                    ctx, 103, AppHelpers.alwaysOnPopupIntent(ctx),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            } else {
                PendingIntent.getBroadcast(
                    ctx, 102,
                    Intent(ctx, VpnWidgetProvider::class.java).setAction("de.blinkt.openvpn.widget.ACTION_WIDGET_DISCONNECT"),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }
        }

    }
}
