/*
 * One Function1 whose invoke picks one of three behaviours by switchId, with the four untyped
 * constructor slots holding the inputs that each behaviour casts back to the type it needs. Case 0
 * reacts to the outcome of loading a conversation photo tile: it hides a badge, asks for a fetch,
 * or shows failure text. Case 1 handles each connection state. It updates MultiProtocolManager's
 * static fields, publishes a status, sends package-scoped broadcasts, records analytics and saves
 * or clears the connected details in shared preferences. Any other switchId spins or resets an
 * image button from a Boolean. Each slot must hold the type its case casts to, or invoke throws
 * ClassCastException.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import app.access.FeatureConfig;
import analytics.ConnectionAnalytics;
import app.support5.SupportAttachment;
import app.media.CacheReadException;
import callbacks.FragmentActions;
import app.dispatch.TaskRunnable;
import app.support3.AppHelpers;
import app.network2.NetworkInfo2;
import app.serverlist.ServerListStore;
import app.shared.Analytics;
import startup.AppInitializer;
import app.vpn.AlwaysOnTargetSaver;
import app.vpn.ConnectState2;
import app.vpn.ConnectedSnapshot;
import app.vpn.ConnectedState2;
import app.vpn.ConnectingState;
import app.vpn.EngineRouter;
import app.vpn.FailedState;
import app.vpn.MultiProtocolManager;
import app.vpn.ResolvingState;
import app.vpn.VerifyingState;
import vpn.state.ConnectedServerStore;
import vpn.state.ConnectionStatus2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto;
import de.blinkt.openvpn.databinding.SupportConvBubbleBinding;
import de.blinkt.openvpn.databinding.SupportConvPhotoTileBinding;
import de.blinkt.openvpn.feature.home.AllConnectionsFragment;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;
import de.blinkt.openvpn.widget.VpnWidgetProvider;

import io.securevpn.android.R;

import java.util.Map;
import java.util.Set;

public final class ConversationCallback implements Function1 {
    public final int switchId;
    public final Object stateA;
    public final Object stateB;
    public final Object stateC;
    public final Object stateD;

    /**
     * The slot order must match the casts in invoke for the chosen switchId; nothing is checked
     * here.
     */
    public ConversationCallback(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.switchId = i;
        this.stateA = obj;
        this.stateB = obj2;
        this.stateC = obj3;
        this.stateD = obj4;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switchId) {
            case 0: {
                // In case 0 the slots are the photo tile binding, the adapter, the attachment and
                // the bubble holder, and the argument is the load error or null.
                SupportConvPhotoTileBinding activity = (SupportConvPhotoTileBinding) this.stateA;
                View downloadBadge = activity.photoNote;
                ConversationAdapter adapter = (ConversationAdapter) this.stateB;
                SupportAttachment attachment = (SupportAttachment) this.stateC;
                MessageViewHolder fragment = (MessageViewHolder) this.stateD;
                Throwable th = (Throwable) obj;
                // A null throwable means the photo loaded, so only the download badge is hidden.
                if (th == null) {
                    downloadBadge.setVisibility(View.GONE);
                } else if (th instanceof CacheReadException) {
                    ConversationEvent listener = adapter.listener;
                    String url = attachment.url;
                    FragmentActions actions = (FragmentActions) listener;
                    ((SupportConversationFragment) actions.fragment).getViewModel().fetchMedia(url, MediaRequest.FETCH);
                } else {
                    // Every other error shows the badge and sets the tile's content description to
                    // the failure text. It also reveals the bubble's media error line with the
                    // same string.
                    downloadBadge.setVisibility(View.VISIBLE);
                    activity.root.setContentDescription(fragment.resources.getString(R.string.support_conv_photo_load_failed));
                    SupportConvBubbleBinding bindingView = fragment.binding;
                    bindingView.mediaError.setVisibility(View.VISIBLE);
                    bindingView.mediaError.setText(R.string.support_conv_photo_load_failed);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // In case 1 this shared flag is set to true on any ConnectingState and is never
                // cleared here, so it records whether a connecting phase was ever seen.
                Ref.BooleanRef connectingSeen = (Ref.BooleanRef) this.stateA;
                Context context = (Context) this.stateB;
                String str = (String) this.stateC;
                String str2 = (String) this.stateD;
                ConnectState2 state = (ConnectState2) obj;
                boolean isConnecting = state instanceof ConnectingState;
                if (isConnecting) {
                    connectingSeen.element = true;
                }
                MultiProtocolManager mgr = MultiProtocolManager.INSTANCE;
                // The empty map serves as the extras of the failure analytics event. It is also
                // the default parameters of the first_connect_failed event.
                Map emptyMap = MapsKt.emptyMap();
                // An initialization error is wrapped and discarded, so state handling goes on even
                // if app init throws.
                try {
                    Set set = VpnWidgetProvider.supportedProtocols;
                    Context applicationContext = context.getApplicationContext();
                    AppInitializer.init(applicationContext);
                } catch (Throwable th4) {
                    ResultKt.createFailure(th4);
                }
                if (state instanceof ResolvingState) {
                    // The attempt from a resolving state is stored globally and drives every later
                    // CONNECTING/RECONNECTING choice. For example, attempt 0 publishes CONNECTING
                    // and attempt 2 publishes RECONNECTING.
                    MultiProtocolManager.attemptCount = ((ResolvingState) state).attempt;
                    MultiProtocolManager.publishState(mgr, MultiProtocolManager.attemptCount >= 1 ? ConnectionStatus2.RECONNECTING : ConnectionStatus2.CONNECTING, str2, str, null, null, 24);
                } else {
                    // The variable starts null on each call. The connecting branch reuses it for a
                    // non-blank protocol wire and the connected branch for a non-blank batch id.
                    String nonBlank = null;
                    if (isConnecting) {
                        ConnectingState state2 = (ConnectingState) state;
                        MultiProtocolManager.currentProtocol = state2.protocol;
                        String phase = MultiProtocolManager.attemptCount >= 1 ? "RECONNECTING" : "CONNECTING";
                        String wire = state2.protocol.getWire();
                        String serverName = state2.serverName;
                        // The state's server name wins. Otherwise the name passed in the fourth
                        // slot is logged.
                        String shownName = serverName == null ? str2 : serverName;
                        String batchId = state2.batchId;
                        int attempt = MultiProtocolManager.attemptCount;
                        StringBuilder sb = new StringBuilder("[VMP][ConnectFlow] Manager.phase ");
                        sb.append(phase);
                        sb.append(": ");
                        sb.append(wire);
                        sb.append(" ");
                        sb.append(shownName);
                        sb.append(" batch=");
                        sb.append(batchId);
                        sb.append(" attempt=");
                        sb.append(attempt);
                        Log.i("MultiProtoMgr", sb.toString());
                        String objectId = state2.objectId;
                        String host = state2.serverName;
                        if (host == null) {
                            host = str2;
                        }
                        String batch = state2.batchId;
                        String protocol = state2.protocol.getWire();
                        // Start tracking a new attempt only with a valid object id and a batch id
                        if (objectId != null && !StringsKt.isBlank(objectId) && ConnectionAnalytics.isObjectId(objectId)) {
                            if (batch != null && !StringsKt.isBlank(batch)) {
                                ConnectionAnalytics.connectionId = objectId;
                                // A null or blank host falls back to "server-" plus the object id.
                                // For example, object id "abc" with a blank host gives
                                // "server-abc".
                                if (host != null) {
                                    if (StringsKt.isBlank(host)) {
                                        host = null;
                                    }
                                    if (host == null) {
                                        host = "server-".concat(objectId);
                                    }
                                } else {
                                    host = "server-".concat(objectId);
                                }
                                ConnectionAnalytics.serverHost = host;
                                // The batch id is stored in the clientIp field. The failure event
                                // later passes that field as its client ip argument.
                                ConnectionAnalytics.clientIp = batch;
                                if (!StringsKt.isBlank(protocol)) {
                                    nonBlank = protocol;
                                }
                                // A blank protocol wire falls back to "openvpn".
                                ConnectionAnalytics.sessionKey = nonBlank == null ? "openvpn" : nonBlank;
                                // The attempt clock and the byte counters restart, and the
                                // connected flag is cleared, so figures from an earlier attempt do
                                // not leak into this one.
                                ConnectionAnalytics.attemptStartMs = System.currentTimeMillis();
                                ConnectionAnalytics.connectedAtMs = 0L;
                                ConnectionAnalytics.connected = false;
                                ConnectionAnalytics.bytesIn.set(0L);
                                ConnectionAnalytics.bytesOut.set(0L);
                            } else {
                                // A blank batch id, or an object id that is blank or fails
                                // isObjectId, clears the tracking fields. The failure event
                                // further down then stays unsent for this attempt.
                                ConnectionAnalytics.reset();
                            }
                        } else {
                            ConnectionAnalytics.reset();
                        }
                        ConnectionStatus2 status = MultiProtocolManager.attemptCount >= 1 ? ConnectionStatus2.RECONNECTING : ConnectionStatus2.CONNECTING;
                        String serverName2 = state2.serverName;
                        // The published status uses the state's server name or the passed name.
                        // The country is resolved from the state's object id, with the third slot
                        // passed alongside.
                        MultiProtocolManager.publishState(mgr, status, serverName2 == null ? str2 : serverName2, MultiProtocolManager.resolveCountryCode(context, state2.objectId, str), null, state2.protocol.getWire(), 8);
                    } else if (state instanceof VerifyingState) {
                        VerifyingState vpn = (VerifyingState) state;
                        Log.i("MultiProtoMgr", "[VMP][ConnectFlow] Manager.phase VERIFYING: " + vpn.protocol.getWire());
                        MultiProtocolManager.publishState(mgr, ConnectionStatus2.VERIFYING, str2, str, null, vpn.protocol.getWire(), 8);
                        // setPackage limits the broadcast to receivers inside this app's own
                        // package.
                        Intent intent3 = new Intent("de.blinkt.openvpn.vpnservice.VPN_VERIFYING");
                        intent3.setPackage(context.getPackageName());
                        intent3.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL", vpn.protocol.getWire());
                        context.sendBroadcast(intent3);
                    } else if (state instanceof ConnectedState2) {
                        ConnectedState2 vpn2 = (ConnectedState2) state;
                        MultiProtocolManager.currentProtocol = vpn2.protocol;
                        String serverName3 = vpn2.serverName;
                        // The name used for the server id falls back from the state's name to the
                        // passed name and then to "vpn". For example, with both null the id is
                        // String.valueOf("vpn".hashCode()), which is "116980".
                        if (serverName3 == null) {
                            if (str2 == null) {
                                serverName3 = "vpn";
                            } else {
                                serverName3 = str2;
                            }
                        }
                        String serverId = String.valueOf(serverName3.hashCode());
                        // str2 is replaced only when the state carries a name, so it can stay null
                        // even though the server id was built from "vpn".
                        if (vpn2.serverName != null) {
                            str2 = vpn2.serverName;
                        }
                        String countryCode2 = MultiProtocolManager.resolveCountryCode(context, vpn2.objectId, str);
                        // This snapshot is what the failed branch compares against to keep a
                        // tunnel that is still up.
                        MultiProtocolManager.currentSession = new ConnectedSnapshot(serverId, str2, countryCode2, vpn2.protocol, vpn2.objectId, vpn2.batchId, vpn2.latitude, vpn2.longitude);
                        MultiProtocolManager.publishState(mgr, ConnectionStatus2.CONNECTED, str2, countryCode2, null, vpn2.protocol.getWire(), 8);
                        String wire = vpn2.protocol.getWire();
                        String objectId = vpn2.objectId;
                        try {
                            String savedCountry;
                            if (objectId != null) {
                                Object countryCode;
                                // A lookup failure becomes a Result.Failure, which the next step
                                // turns into null, so a broken server list only loses the stored
                                // country.
                                try {
                                    ServerListEntry entry = ServerListStore.INSTANCE.getProbeTarget(context).findEntry(objectId);
                                    if (entry != null) {
                                        countryCode = entry.getCountryCode();
                                    } else {
                                        countryCode = null;
                                    }
                                } catch (Throwable th2) {
                                    countryCode = ResultKt.createFailure(th2);
                                }
                                savedCountry = (String) (countryCode instanceof Result.Failure ? null : countryCode);
                                // The saved country is the list entry's country when it is
                                // non-blank. Otherwise it is the resolved country code.
                                if (savedCountry != null) {
                                    if (StringsKt.isBlank(savedCountry)) {
                                        savedCountry = null;
                                    }
                                    if (savedCountry == null) {
                                        savedCountry = countryCode2;
                                    }
                                } else {
                                    savedCountry = countryCode2;
                                }
                            } else {
                                savedCountry = countryCode2;
                            }
                            // Mode 0 is Context.MODE_PRIVATE. The editor marks the tunnel
                            // connected and unpaused and stores the name, ids, protocol, paid-only
                            // mode and a timestamp together.
                            SharedPreferences.Editor editor = context.getSharedPreferences("vpn_connection_state", 0).edit()
                                    .putBoolean("isConnected", true).putBoolean("isPaused", false)
                                    .putString("serverId", serverId).putString("serverName", str2)
                                    .putString("countryCode", savedCountry).putString("connected_protocol", wire);
                            SharedPreferences.Editor editor1 = editor.putString("paid_only_mode_at_connect",
                                    FeatureConfig.getInstance().paidOnlyMode.name()).putLong("timestamp", System.currentTimeMillis());
                            // A blank or missing object id removes the key, so an id left from an
                            // earlier connection is not read back as current.
                            if (objectId != null && !StringsKt.isBlank(objectId)) {
                                editor1.putString("objectId", objectId);
                            } else {
                                editor1.remove("objectId");
                            }
                            // apply writes in the background. ConnectedServerStore is updated
                            // right after without waiting for it.
                            editor1.apply();
                            ConnectedServerStore.save(objectId, savedCountry, false);
                        } catch (Exception e2) {
                            Log.w("MultiProtoMgr", "persistConnected failed: " + e2.getMessage());
                        }
                        String batchId = vpn2.batchId;
                        // The saver is built only for a non-blank batch id, because nonBlank stays
                        // null when the id is blank.
                        if (batchId != null) {
                            if (!StringsKt.isBlank(batchId)) {
                                nonBlank = batchId;
                            }
                            if (nonBlank != null) {
                                Context applicationContext = context.getApplicationContext();
                                gj.f_2 scope = MultiProtocolManager.scope;
                                ij.c_2 io = bj.n0_2.b;
                                AlwaysOnTargetSaver saver = new AlwaysOnTargetSaver(applicationContext, nonBlank, vpn2, countryCode2, str2, null);
                                bj.l_2.o(scope, io, 0, saver, 2);
                            }
                        }
                        // The connected broadcast always carries the server id, name, country and
                        // protocol. Object id, batch id, latitude and longitude are added only
                        // when present, so receivers must handle them missing.
                        Intent intent3 = new Intent("de.blinkt.openvpn.vpnservice.VPN_CONNECTED");
                        intent3.setPackage(context.getPackageName());
                        intent3.putExtra("serverId", serverId);
                        intent3.putExtra("serverName", str2);
                        intent3.putExtra("countryCode", countryCode2);
                        intent3.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_PROTOCOL", vpn2.protocol.getWire());
                        if (vpn2.objectId != null) {
                            intent3.putExtra("objectId", vpn2.objectId);
                        }
                        if (vpn2.batchId != null) {
                            intent3.putExtra("batchId", vpn2.batchId);
                        }
                        Number latitude = vpn2.latitude;
                        if (latitude != null) {
                            intent3.putExtra("latitude", latitude.doubleValue());
                        }
                        Number longitude = vpn2.longitude;
                        if (longitude != null) {
                            intent3.putExtra("longitude", longitude.doubleValue());
                        }
                        context.sendBroadcast(intent3);
                        String key = vpn2.objectId;
                        Pair[] pairs = new Pair[7];
                        // The object id is preferred as server_id, with the hashed name as
                        // fallback. Missing name or country become "unknown".
                        pairs[0] = new Pair("server_id", key == null ? serverId : key);
                        pairs[1] = new Pair("server_name", str2 == null ? "unknown" : str2);
                        pairs[2] = new Pair("country", str == null ? "unknown" : str);
                        pairs[3] = new Pair("protocol", vpn2.protocol.getWire());
                        // connect_type is always "first" on this path. switched reports the
                        // manager's retryAllowed flag.
                        pairs[4] = new Pair("connect_type", "first");
                        pairs[5] = new Pair("switched", String.valueOf(MultiProtocolManager.retryAllowed));
                        // verify_advisory is "true" only when the probe target starts with
                        // "advisory:", compared case-sensitively.
                        pairs[6] = new Pair("verify_advisory", String.valueOf(StringsKt.startsWith(vpn2.probeTarget, "advisory:", false)));
                        Analytics.logEvent("vpn_connected", MapsKt.mapOf(pairs));
                        ConnectionAnalytics.onConnect();
                        Log.i("MultiProtoMgr", "[VMP][ConnectFlow] Manager.phase CONNECTED " + vpn2.protocol.getWire() + " " + vpn2.serverName + " via " + vpn2.probeTarget);
                    } else {
                        // Any state outside the five handled types ends in
                        // NoWhenBranchMatchedException.
                        if (!(state instanceof FailedState)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        FailedState failedState = (FailedState) state;
                        // With no engine router the active protocol is null, which always leads to
                        // the disconnect path.
                        EngineRouter router = MultiProtocolManager.engines;
                        VpnProtocol activeProtocol;
                        if (router != null) {
                            activeProtocol = router.activeProtocol;
                        } else {
                            activeProtocol = null;
                        }
                        ConnectedSnapshot session = MultiProtocolManager.currentSession;
                        // The previous tunnel is still up: keep it instead of reporting a disconnect
                        if (activeProtocol != null && session != null && session.protocol == activeProtocol) {
                            // The stored snapshot is re-broadcast as connected, and none of the
                            // disconnect steps run.
                            mgr.broadcastConnected(context, session);
                            Log.w("MultiProtoMgr", "[VMP][ConnectFlow] Manager.phase FAILED (" + failedState.reason + ") but prior "
                                    + activeProtocol.getWire() + " tunnel still up \u2014 rolled back to CONNECTED " + session.serverName);
                        } else {
                            // Session state and persisted connection details are cleared before
                            // DISCONNECTED is published, so readers of either never see a stale
                            // connection.
                            MultiProtocolManager.sessionActive = false;
                            MultiProtocolManager.currentSession = null;
                            MultiProtocolManager.clearPersistedConnection(context);
                            MultiProtocolManager.publishState(mgr, ConnectionStatus2.DISCONNECTED, str2, str, failedState.reason, null, 16);
                            // The disconnect broadcast flags a terminal failure during a connect
                            // attempt, with the fixed reason "tunnel_not_usable".
                            Intent intent3 = new Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED");
                            intent3.setPackage(context.getPackageName());
                            intent3.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "tunnel_not_usable");
                            intent3.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", true);
                            intent3.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true);
                            context.sendBroadcast(intent3);
                            // The failure event is sent only when the app context and all four
                            // tracking fields are set, which happens after a tracked attempt
                            // start. The reset afterwards stops a second failure from resending
                            // it.
                            Context context2 = ConnectionAnalytics.appContext;
                            if (context2 != null) {
                                String connectionId = ConnectionAnalytics.connectionId;
                                if (connectionId != null) {
                                    String serverHost = ConnectionAnalytics.serverHost;
                                    if (serverHost != null) {
                                        String clientIp = ConnectionAnalytics.clientIp;
                                        if (clientIp != null) {
                                            String sessionKey = ConnectionAnalytics.sessionKey;
                                            if (sessionKey != null) {
                                                NetworkInfo2 networkInfo = AppHelpers.collectNetworkInfo(context2);
                                                String timestamp = ConnectionAnalytics.isoTimestamp();
                                                // take keeps at most 500 characters, which leaves
                                                // this fixed reason unchanged.
                                                String value = StringsKt.take("tunnel_not_usable", 500);
                                                ConnectionAnalytics.sendEvent(new AnalyticsEventDto("connection_failed", sessionKey, connectionId,
                                                        serverHost, clientIp, timestamp, emptyMap, null, value, null, null, null, null,
                                                        networkInfo.networkType, networkInfo.carrierName, networkInfo.carrierCode,
                                                        networkInfo.carrierCountryIso, 7808, null));
                                                ConnectionAnalytics.reset();
                                            }
                                        }
                                    }
                                }
                            }
                            String failureReason;
                            // A backgrounded app reports "app_backgrounded". Otherwise the detail,
                            // or the reason when detail is null, is cut to 100 characters.
                            if (failedState.appBackgrounded) {
                                failureReason = "app_backgrounded";
                            } else {
                                String detail = failedState.detail;
                                failureReason = StringsKt.take(detail == null ? failedState.reason : detail, 100);
                            }
                            // The protocol is the last one seen in a connecting or connected
                            // state, or "unknown" when there is none.
                            VpnProtocol currentProtocol = MultiProtocolManager.currentProtocol;
                            String wire2;
                            if (currentProtocol == null || (wire2 = currentProtocol.getWire()) == null) {
                                wire2 = "unknown";
                            }
                            Pair[] pairs = new Pair[5];
                            pairs[0] = new Pair("server_name", str2 == null ? "unknown" : str2);
                            pairs[1] = new Pair("country", str == null ? "unknown" : str);
                            pairs[2] = new Pair("protocol", wire2);
                            pairs[3] = new Pair("failure_reason", failureReason);
                            pairs[4] = new Pair("attempts", String.valueOf(failedState.attempts));
                            Analytics.logEvent("vpn_connection_failed", MapsKt.mapOf(pairs));
                            try {
                                // Backgrounded failures are skipped. The check runs only when the
                                // process name is null or equals the package name, so other
                                // processes of the app do not touch the engagement prefs.
                                if (!failureReason.equals("app_backgrounded")) {
                                    String processName = Application.getProcessName();
                                    if (processName == null || processName.equals(context.getPackageName())) {
                                        SharedPreferences sharedPreferences = context.getSharedPreferences("engagement_prefs", 0);
                                        // Only the first failure before any successful connect is reported
                                        if (sharedPreferences.getLong("last_connect_ms", 0L) == 0L
                                                && !sharedPreferences.getBoolean("first_connect_failed_logged", false)) {
                                            // The marker is written before logging, so the event
                                            // fires at most once even if logging fails.
                                            sharedPreferences.edit().putBoolean("first_connect_failed_logged", true).apply();
                                            // A blank reason yields an event with the empty
                                            // parameter map. Otherwise the reason is cut to 100
                                            // characters as its only parameter.
                                            if (StringsKt.isBlank(failureReason)) {
                                                failureReason = null;
                                            }
                                            if (failureReason != null) {
                                                emptyMap = MapsKt.mapOf(new Pair("failure_reason", StringsKt.take(failureReason, 100)));
                                            }
                                            Analytics.logEvent("first_connect_failed", emptyMap);
                                        }
                                    }
                                }
                            } catch (Throwable th3) {
                                // Errors in this engagement step are logged under their own tag
                                // and never stop the failure handling.
                                Log.w("EngagementNotif", "onVpnConnectFailed failed: " + th3.getMessage());
                            }
                            Log.w("MultiProtoMgr", "[VMP][ConnectFlow] Manager.phase FAILED: " + failedState.reason);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // In the default case the slots are the button, two fragment references and the
                // server list view model, and the argument is a Boolean.
                View imageButton = (ImageButton) this.stateA;
                AllConnectionsFragment casted = (AllConnectionsFragment) this.stateB;
                AllConnectionsFragment casted1 = (AllConnectionsFragment) this.stateC;
                ServerListViewModel casted2 = (ServerListViewModel) this.stateD;
                // Only Boolean.TRUE spins the button, while false or null cancel the animation and
                // reset the rotation to 0.
                if (Intrinsics.areEqual((Boolean) obj, Boolean.TRUE)) {
                    // One full turn takes 700 ms. The end action receives both fragment
                    // references, the view model and the button.
                    imageButton.animate().rotationBy(360.0f).setDuration(700L)
                            .withEndAction(new TaskRunnable(casted, casted1, casted2, imageButton, 5)).start();
                } else {
                    imageButton.animate().cancel();
                    imageButton.setRotation(0.0f);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
