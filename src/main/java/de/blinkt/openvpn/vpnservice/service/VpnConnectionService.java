/*
 * Turns OpenVPN status callbacks into package-local broadcasts, analytics events, updates to the
 * shared VpnConnectionState and a persisted copy of the connected server identity. onCreate
 * registers the service with VpnStatus, so updateState and updateByteCount are called until
 * onDestroy removes it. updateState runs a series of separate level checks that read and write the
 * flags serverReplied, connectAttempted, isConnected and isPaused. It also reads
 * VpnConnectionState.state, which decides how CONNECTED and PAUSED are handled. The static
 * disconnectFromVPN sends the stop request to OpenVPNService, and the resulting disconnect state
 * arrives later through updateState.
 */
package de.blinkt.openvpn.vpnservice.service;

import util.AppLog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import callback.IndexedCallback;

import app.shared.Analytics;

import analytics.ConnectionAnalytics;

import autoconnect.VpnServiceBinder;

import kotlin.Lazy;
import kotlin.LazyKt;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;


import java.util.Locale;

import tasks.DelayedTask;

import app.vpn.MultiProtocolManager;


import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

import app.tunnel.ConnectionUtils;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Tracks the OpenVPN connection lifecycle and the connection metadata (server, country).
 *
 * Implements VpnStatus.StateListener and VpnStatus.ByteCountListener so it receives
 * state transitions (CONNECTED, DISCONNECTED, …) and byte-count updates directly.
 *
 * Registered as a listener in onCreate(), unregistered in onDestroy().
 */
public final class VpnConnectionService extends Service implements VpnStatus.StateListener, VpnStatus.ByteCountListener {

	/** Lazily created shared preferences holding the persisted connection state. */
	public final Lazy prefsLazy;

	/** Main-thread handler used to post the disconnect timeout task. */
	public final Handler handler;
	/** Bound IBinder returned by onBind. */
	public final VpnServiceBinder binder;

	/** Posted 5 seconds after a disconnect request. */
	public final DelayedTask disconnectTimeoutTask;

	/** Set while the server has replied or a reply is awaited; cleared once connected. */
	public boolean serverReplied;
	/** Set once a connection is established; cleared on disconnect. */
	public boolean connectAttempted;

	/** Whether the VPN is currently connected. */
	public boolean isConnected;
	/**
	 * Set only by a LEVEL_VPNPAUSED that arrives while the shared state is CONNECTED; cleared on
	 * resume, on disconnect and by disconnectFromVPN.
	 */
	public boolean isPaused;
	/**
	 * The server identity fields are cleared by disconnectFromVPN but not by the disconnect branch
	 * of updateState, so the last identity is still there to log. On CONNECTED they can be
	 * refilled from the same-named preference keys.
	 */
	public String serverId;
	public String serverName;
	public String countryCode;

	/**
	 * Last disconnect reason (for analytics)
	 */
	public String disconnectReason;

	/**
	 * Only the binder, handler and timeout task are built here; the preferences are resolved on
	 * the first getPrefs call.
	 */
	public VpnConnectionService() {
		binder = new VpnServiceBinder(this);
		prefsLazy = LazyKt.lazy(new IndexedCallback(16, this));
		new Handler(Looper.getMainLooper());
		handler = new Handler(Looper.getMainLooper());
		disconnectTimeoutTask = new DelayedTask(17, this);
	}

	/**
	 * Initiates a user-requested VPN disconnection.
	 *
	 * Logs the request, reports the vpn_disconnected analytics event if connected,
	 * clears the last connected profile, sends the DISCONNECT action to OpenVPNService,
	 * resets the connection fields and state, and posts the disconnect timeout task.
	 *
	 * @param context Context for intent delivery and service start
	 */
	public static void disconnectFromVPN(VpnConnectionService service, Context context) {
		// userInitiated is always true on this path.
		Log.i("VpnConnectionService",
				"VPN disconnect requested (userInitiated=" + true + ")");
		Log.i("connectionFlow", ConnectionUtils.formatFlowPairs("DISCONNECT_REQUESTED", new Pair[]{
				new Pair("serverId", service.serverId),
				new Pair("wasConnected", Boolean.valueOf(service.isConnected)),
				new Pair("userInitiated", Boolean.TRUE)
		}));
		// A reason set earlier is kept. The reason stays set after this call, so updateState's
		// disconnect branch uses it instead of inferring one from the state string, then clears
		// it.
		if (service.disconnectReason == null) {
			service.disconnectReason = "user_initiated";
		}
		// The vpn_disconnected event is logged only if a connection was up, with a null serverId
		// reported as "unknown".
		if (service.isConnected) {
			String str2 = service.serverId;
			if (str2 == null) {
				str2 = "unknown";
			}
			String str3 = service.disconnectReason;
			if (str3 == null) {
				str3 = "user_action";
			}
			Analytics.logEvent("vpn_disconnected", MapsKt.mapOf(new Pair("server_id", str2), new Pair("reason", str3)));
		}
		// A failure to clear the profile is only logged, and the disconnect intent below is still
		// sent.
		try {
			ProfileManager.setConntectedVpnProfileDisconnected(context);
			Log.i("VpnConnectionService", "Cleared LAST_CONNECTED_PROFILE to prevent auto-restart loop on dead servers");
		} catch (Exception e) {
			AppLog.w("Failed to clear LAST_CONNECTED_PROFILE: ", e.getMessage(), "VpnConnectionService");
		}
		// The stop request goes through startService with the DISCONNECT action; the resulting
		// LEVEL_NOTCONNECTED callback reaches updateState afterwards.
		Intent intent = new Intent(context, OpenVPNService.class);
		intent.setAction("de.blinkt.openvpn.DISCONNECT_VPN");
		context.startService(intent);
		// Fields are cleared at once rather than waiting for the callback; connectAttempted and
		// serverReplied are left for updateState to reset.
		service.isConnected = false;
		service.isPaused = false;
		service.serverId = null;
		service.serverName = null;
		service.countryCode = null;
		VpnConnectionState.reset();
		// Posted after the reset, so the task runs on the main looper 5000 ms after the shared
		// state was cleared.
		service.handler.postDelayed(service.disconnectTimeoutTask, 5000L);
	}

	/** disconnectFromVPN under the name that the home's disconnect and cancel call. */
	public static void disconnect(VpnConnectionService service, Context context) {
		disconnectFromVPN(service, context);
	}

	/** Whether the current connection state is one of the two states at ordinals 0 and 6. */
	public static boolean isIdleState() {
		// Depends on the declaration order of ConnectionStatus2: reordering its constants changes
		// which states count here.
		int ordinal = VpnConnectionState.state.ordinal();
		return ordinal == 0 || ordinal == 6;
	}

	/** Logs the vpn_connected analytics event, falling back to the persisted identity. */
	public static void reportConnected(VpnConnectionService vpnConnectionService, String str) {
		// Each identity value falls back to the preference key of the same name, then to
		// "unknown". For example, a null serverId with "7" stored gives server_id "7". The
		// protocol is fixed to "openvpn", and connect_type comes from the caller.
		String str2 = vpnConnectionService.serverId;
		if (str2 == null) {
			String string = vpnConnectionService.getPrefs().getString("serverId", null);
			str2 = string != null ? string : "unknown";
		}
		String str3 = vpnConnectionService.serverName;
		if (str3 == null) {
			String string2 = vpnConnectionService.getPrefs().getString("serverName", null);
			str3 = string2 != null ? string2 : "unknown";
		}
		String str4 = vpnConnectionService.countryCode;
		if (str4 == null) {
			String string3 = vpnConnectionService.getPrefs().getString("countryCode", null);
			str4 = string3 != null ? string3 : "unknown";
		}
		Analytics.logEvent("vpn_connected", MapsKt.mapOf(new Pair("server_id", str2), new Pair("server_name", str3), new Pair("country", str4), new Pair("protocol", "openvpn"), new Pair("connect_type", str)));
	}

	/**
	 * The cast is needed because the Lazy field is untyped; the first call creates the
	 * preferences.
	 */
	public final SharedPreferences getPrefs() {
		return (SharedPreferences) prefsLazy.getValue();
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// Both listeners are added here and removed in onDestroy before super, so callbacks stop
		// before the service is torn down.
		VpnStatus.addStateListener(this);
		VpnStatus.addByteCountListener(this);
		Log.i("VpnConnectionService", "Service created and listeners added");
	}

	@Override
	public final void onDestroy() {
		VpnStatus.removeStateListener(this);
		VpnStatus.removeByteCountListener(this);
		Log.i("VpnConnectionService", "Service destroyed and listeners removed");
		super.onDestroy();
	}

	@Override
	public final void setConnectedVPN(String uuid) {
		Log.i("VpnConnectionService", "VPN connected with UUID: " + uuid);
	}

	@Override
	public final void updateByteCount(long in, long out, long diffIn, long diffOut) {
		// Stores the cumulative totals; the per-update diffs are ignored.
		ConnectionAnalytics.rxBytes.set(in);
		ConnectionAnalytics.txBytes.set(out);
	}

	/**
	 * Called when VPN state changes.
	 * Connected: broadcasts VPN_CONNECTED and persists the connection identity.
	 * Disconnected: broadcasts VPN_DISCONNECTED with the reason.
	 * Paused: broadcasts VPN_PAUSED; resumed: broadcasts VPN_RESUMED.
	 * Most broadcasts are skipped while the multi-protocol session owns the UI.
	 */
	@Override
	public final void updateState(String str, String str2, int i, ConnectionStatus connectionStatus, Intent intent) {
		Log.i("connectionFlow", ConnectionUtils.formatFlowPairs("STATE", new Pair[]{new Pair("state", str), new Pair("level", connectionStatus), new Pair("msg", str2)}));
		// The multi-protocol flag is read once, so every branch of this call sees the same value.
		boolean c = MultiProtocolManager.sessionActive;
		// Records that the handshake phase was seen, which lets the CONNECTED branch recognise a
		// reconnect. A SERVER_REPLIED level also reaches the resume check at the end of this
		// method.
		if (connectionStatus == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED || connectionStatus == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET) {
			this.serverReplied = true;
		}
		if (connectionStatus == ConnectionStatus.LEVEL_NOTCONNECTED || connectionStatus == ConnectionStatus.UNKNOWN_LEVEL) {
			// wasConnectAttempt is true when no connection was established since the last
			// disconnect, meaning the drop ended an attempt rather than a session.
			boolean z = !this.connectAttempted;
			String str3 = this.disconnectReason;
			if (str3 == null) {
				// The state is upper-cased with Locale.ROOT and matched in order. For example,
				// "AUTH_FAILED" gives server_disconnect, "TLS_ERROR" gives network_error and
				// "CONNECTION_TIMEOUT" gives timeout. Anything else, including a null state
				// (treated as ""), gives user_initiated.
				String upperCase = str != null ? str.toUpperCase(Locale.ROOT) : "";
				str3 = StringsKt.contains(upperCase, "AUTH_FAILED", false) ? "server_disconnect" : StringsKt.contains(upperCase, "AUTH", false) ? "server_disconnect" : (StringsKt.contains(upperCase, "RESET", false) || StringsKt.contains(upperCase, "TLS_ERROR", false)) ? "network_error" : StringsKt.contains(upperCase, "TIMEOUT", false) ? "timeout" : StringsKt.contains(upperCase, "NETWORK", false) ? "network_error" : "user_initiated";
				// A drop before any connection was established is reported as network_error rather
				// than as a user action.
				if (!this.connectAttempted && str3.equals("user_initiated")) {
					str3 = "network_error";
				}
			}
			// The flags are reset even when the multi-protocol session owns the UI; only the
			// broadcast, the analytics call and the shared state reset are skipped then.
			this.disconnectReason = null;
			this.connectAttempted = false;
			this.isConnected = false;
			this.isPaused = false;
			Log.i("connectionFlow", ConnectionUtils.formatFlowPairs("DISCONNECTED", new Pair[]{new Pair("state", str), new Pair("level", connectionStatus), new Pair("lastServerId", this.serverId), new Pair("lastServerName", this.serverName), new Pair("reason", str3), new Pair("wasConnectAttempt", Boolean.valueOf(z)), new Pair("msg", str2)}));
			if (!c) {
				ConnectionAnalytics.onDisconnected(str3);
				sendBroadcast(new Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").setPackage(getPackageName()).putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", str3).putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", z));
				Log.i("VpnConnectionService", "Broadcasting VPN_DISCONNECT intent (reason=" + str3 + ", wasConnectAttempt=" + z + ")");
				VpnConnectionState.reset();
			}
		}
		if (connectionStatus == ConnectionStatus.LEVEL_CONNECTED) {
			boolean z2 = true;
			// z4 is read before any state update in this branch. z5 marks a reconnect: a
			// connection existed before, a server-reply level was seen since, and the session was
			// not paused.
			boolean z3 = this.connectAttempted;
			boolean z4 = VpnConnectionState.state == ConnectionStatus2.PAUSED;
			boolean z5 = z3 && this.serverReplied && !z4;
			this.isConnected = z2;
			this.connectAttempted = z2;
			this.serverReplied = false;
			// The resume from pause is broadcast and written back as CONNECTED whatever the
			// multi-protocol flag says.
			if (VpnConnectionState.state == ConnectionStatus2.PAUSED) {
				this.isPaused = false;
				Intent intent2 = new Intent("de.blinkt.openvpn.vpnservice.VPN_RESUMED");
				intent2.setPackage(getPackageName());
				sendBroadcast(intent2);
				Log.i("VpnConnectionService", "Broadcasting VPN_RESUMED — restored CONNECTED after resume (multiProtocolOwnsUi=" + c + ")");
				VpnConnectionState.update(this.serverId, this.serverId != null ? "server_" + this.serverId : null, this.serverName, this.countryCode, ConnectionStatus2.CONNECTED, false, null, 192);
			}
			Log.i("connectionFlow", ConnectionUtils.formatFlowPairs("CONNECTED", new Pair[]{new Pair("serverId", this.serverId), new Pair("serverName", this.serverName), new Pair("countryCode", this.countryCode), new Pair("protocol", "openvpn")}));
			if (!c) {
				// Stored values are used only when the stored serverName is non-blank. In that
				// case countryCode is overwritten even with null, while serverId is taken from
				// storage only if the field is null.
				if (this.serverName == null || StringsKt.isBlank(this.serverName)) {
					String string = getPrefs().getString("serverName", null);
					String string2 = getPrefs().getString("countryCode", null);
					String string3 = getPrefs().getString("serverId", null);
					if (string != null && !StringsKt.isBlank(string)) {
						this.serverName = string;
						this.countryCode = string2;
						String str4 = this.serverId;
						if (str4 == null) {
							str4 = string3;
						}
						this.serverId = str4;
						Log.i("VpnConnectionService", "Re-attach: hydrated connected identity from durable single source (server=" + string + ", country=" + string2 + ", id=" + string3 + ")");
					}
				}
				// A CONNECTED that follows neither a pause nor a reconnect is reported as process_restore.
				reportConnected(this, z4 ? "resume" : z5 ? "reconnect" : "process_restore");
				// Connect analytics are recorded before the broadcast and the write to
				// preferences.
				ConnectionAnalytics.onConnected();
				// The broadcast is limited to this package. serverId is always put, even when
				// null, while serverName, countryCode and selectedServerId ("server_" plus the id,
				// e.g. "server_7") are added only when non-null.
				Intent action = new Intent("de.blinkt.openvpn.vpnservice.VPN_CONNECTED").setPackage(getPackageName());
				String str5 = this.serverId;
				action.putExtra("serverId", str5);
				String str6 = str5 != null ? "server_" + str5 : null;
				this.serverId = str5;
				String str7 = this.serverName;
				if (str7 != null) {
					action.putExtra("serverName", str7);
				}
				String str8 = this.countryCode;
				if (str8 != null) {
					action.putExtra("countryCode", str8);
				}
				if (str6 != null) {
					action.putExtra("selectedServerId", str6);
				}
				action.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL", "openvpn");
				try {
					// apply() writes in the background, and a failure only logs, so the broadcast
					// still goes out. These keys feed the identity fallbacks in reportConnected
					// and in the refill above.
					getPrefs().edit().putBoolean("isConnected", this.isConnected).putBoolean("isPaused", this.isPaused).putString("serverId", this.serverId).putString("serverName", this.serverName).putString("countryCode", this.countryCode).putString("selectedServerId", this.serverId != null ? "server_" + this.serverId : null).putLong("timestamp", System.currentTimeMillis()).apply();
				} catch (Exception e) {
					AppLog.w("Failed to persist connection state: ", e.getMessage(), "VpnConnectionService");
				}
				sendBroadcast(action);
				VpnConnectionState.update(str5, str6, this.serverName, this.countryCode, ConnectionStatus2.CONNECTED, false, null, 192);
			} else if (z5) {
				reportConnected(this, "reconnect");
			} else if (z4) {
				reportConnected(this, "resume");
			}
		}
		if (connectionStatus == ConnectionStatus.LEVEL_VPNPAUSED) {
			boolean z6 = true;
			// The pause is ignored only when the multi-protocol session is active and its current
			// protocol is not OpenVPN.
			if (c && MultiProtocolManager.currentProtocol != VpnProtocol.OPENVPN) {
				z6 = false;
			}
			// A pause is honoured only from CONNECTED, so a pause during connecting is logged and
			// dropped.
			if (VpnConnectionState.state == ConnectionStatus2.CONNECTED && z6) {
				this.isPaused = true;
				Intent intent3 = new Intent("de.blinkt.openvpn.vpnservice.VPN_PAUSED");
				intent3.setPackage(getPackageName());
				sendBroadcast(intent3);
				Log.i("VpnConnectionService", "Broadcasting VPN_PAUSED intent");
				VpnConnectionState.update(this.serverId, this.serverId != null ? "server_" + this.serverId : null, this.serverName, this.countryCode, ConnectionStatus2.PAUSED, true, null, 192);
			} else {
				Log.i("VpnConnectionService", "Suppressed LEVEL_VPNPAUSED — not an established OpenVPN session (state=" + VpnConnectionState.state + " openVpnActive=" + z6 + " multiProtocolOwnsUi=" + c + ")");
			}
		}
		// A server reply while paused counts as a resume, restoring CONNECTED with the stored
		// identity.
		if (connectionStatus == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED && this.isPaused) {
			this.isPaused = false;
			Intent intent4 = new Intent("de.blinkt.openvpn.vpnservice.VPN_RESUMED");
			intent4.setPackage(getPackageName());
			sendBroadcast(intent4);
			Log.i("VpnConnectionService", "Broadcasting VPN_RESUMED intent after being paused");
			VpnConnectionState.update(this.serverId, this.serverId != null ? "server_" + this.serverId : null, this.serverName, this.countryCode, ConnectionStatus2.CONNECTED, false, null, 192);
		}
	}

}
