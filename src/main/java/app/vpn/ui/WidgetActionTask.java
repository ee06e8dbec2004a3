/*
 * Performs one of two widget or notification actions when invoked. Action 0 handles a disconnect
 * tap from the notification: it logs an analytics event and disconnects through
 * MultiProtocolManager. Action 1 handles a protocol tap on the widget. When there is no live VPN
 * session and the saved state is not marked connected, it only saves the protocol and refreshes
 * the widget. Otherwise it picks a server that supports the protocol and reconnects in the
 * background. If no server or batch id is found, or the switch throws, it opens the app's home tab
 * carrying the requested protocol instead.
 */
package app.vpn.ui;

import util.AppLog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.shared.Analytics;


import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.receiver.VpnNotificationActionReceiver;
import de.blinkt.openvpn.widget.VpnWidgetProvider;


import io.securevpn.android.R;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.vpn.MultiProtocolManager;

import vpn.VpnProtocols;

import app.serverrepo.ServerRepository;



import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

import app.widget.VpnWidgetHelper;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Lazy;


public final class WidgetActionTask implements Function0 {
    public final int action;
    public final Context context;
    public final String protocol;

    /**
     * Builds action 0, the disconnect tapped from the notification.
     */
    public WidgetActionTask(Context context, String protocol) {
        super();
        this.action = 0;
        this.context = context;
        this.protocol = protocol;
    }

    /**
     * Builds action 1, the protocol switch tapped on the widget.
     */
    public WidgetActionTask(VpnWidgetProvider provider, Context context, String protocol) {
        super();
        this.action = 1;
        this.context = context;
        this.protocol = protocol;
    }

    @Override
    public final Object invoke() {
        String protocol = this.protocol;
        Context context = this.context;
        switch(this.action) {
            case 0: {
                try {
                    // A failing analytics call is swallowed, so the disconnect still runs.
                    Analytics.logEvent("vpn_disconnect_tapped", MapsKt.mapOf(new Pair("source", "notification"), new Pair("protocol", protocol)));
                }
                catch(Throwable e) {
                    ResultKt.createFailure(e);
                }
                // The result of the disconnect is what invoke returns for this action.
                return MultiProtocolManager.INSTANCE.disconnect(context, true, true);
            }
            default: {
                Set supportedProtocols = VpnWidgetProvider.supportedProtocols;
                Set supportedProtocolsAgain = VpnWidgetProvider.supportedProtocols;
                Object active;
                try {
                    ConnectionStatus2 status = VpnConnectionState.state;
                    // A session counts as active while it is connecting as well as once it is
                    // connected.
                    active = VpnConnectionState.isConnected() || VpnConnectionState.isInProgress();
                }
                catch(Throwable e) {
                    active = ResultKt.createFailure(e);
                }
                // If reading the state threw, the failure is treated as not connected.
                boolean connected = (Boolean)(active instanceof Result.Failure ? Boolean.FALSE : active);
                Unit unit = Unit.INSTANCE;
                // Only when both the live state and the saved isConnected flag show no connection
                // is the tap treated as a plain preference change. If either one shows a
                // connection, a live switch is attempted.
                if(!connected && !context.getSharedPreferences("vpn_connection_state", 0).getBoolean("isConnected", false)) {
                    VpnProtocols.setPreferredProtocol(context, protocol);
                    Log.i("VpnWidget", "widget set protocol → " + protocol + " (disconnected, saved)");
                    VpnWidgetHelper.requestUpdate(context);
                }
                else {
                    Analytics.logEvent("protocol_switch_tapped", MapsKt.mapOf(new Pair("source", "widget"), new Pair("to_protocol", protocol)));
                    switchHeadless: {
                        try {
                            ServerRepository serverRepository = ServerRepository.getInstance(context);
                            List servers = serverRepository.getCachedServerList();
                            // A null cached list is handled like an empty one, and an empty list
                            // goes straight to opening the app.
                            if(servers == null) {
                                servers = CollectionsKt.emptyList();
                            }
                            if(servers.isEmpty()) {
                                break switchHeadless;
                            }
                            String savedCountry = context.getSharedPreferences("vpn_connection_state", 0).getString("countryCode", null);
                            // Prefer the saved country, then "us", then any server supporting the protocol
                            Server target = null;
                            // Country codes are compared ignoring case. For example, with "de"
                            // saved and no German server for the protocol, a server with code "US"
                            // is picked in the second pass.
                            Iterator iterator = ((Iterable)servers).iterator();
                            while(iterator.hasNext()) {
                                Server candidate = (Server)iterator.next();
                                if(VpnWidgetHelper.supportsProtocol(candidate, protocol) && StringsKt.equals(candidate.getCountryCode(), savedCountry, true)) {
                                    target = candidate;
                                    break;
                                }
                            }
                            if(target == null) {
                                Iterator usIterator = ((Iterable)servers).iterator();
                                while(usIterator.hasNext()) {
                                    Server candidate = (Server)usIterator.next();
                                    if(VpnWidgetHelper.supportsProtocol(candidate, protocol) && StringsKt.equals(candidate.getCountryCode(), "us", true)) {
                                        target = candidate;
                                        break;
                                    }
                                }
                                if(target == null) {
                                    Iterator anyIterator = ((Iterable)servers).iterator();
                                    while(anyIterator.hasNext()) {
                                        Server candidate = (Server)anyIterator.next();
                                        if(VpnWidgetHelper.supportsProtocol(candidate, protocol)) {
                                            target = candidate;
                                            break;
                                        }
                                    }
                                    if(target == null) {
                                        break switchHeadless;
                                    }
                                }
                            }
                            Log.i("ServerBatch", "[VMP][ListVis][store] ServerBatch.batchIdFor(" + target.getName() + ") → " + target.getBatchId());
                            String batchId = target.getBatchId();
                            // A null batch id is read a second time; if it is still null, the
                            // switch is abandoned and the app is opened.
                            if(batchId == null) {
                                batchId = target.getBatchId();
                                if(batchId == null) {
                                    break switchHeadless;
                                }
                            }
                            Log.i("VpnWidget", "widget headless protocol switch → " + protocol + " @ " + target.getCountryCode() + " batch=" + batchId);
                            // The preference is saved before connecting, so it stays saved even if
                            // connect throws and the app is then opened.
                            VpnProtocols.setPreferredProtocol(context, protocol);
                            MultiProtocolManager multiProtocolManager = MultiProtocolManager.INSTANCE;
                            Context applicationContext = context.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                            // The connection uses the application context together with the chosen
                            // server's batch, country and name.
                            multiProtocolManager.connect(applicationContext, batchId, target.getCountryCode(), target.getName(), true, 2, null);
                        }
                        catch(Throwable e) {
                            AppLog.w("switchProtocolHeadless: ", e.getMessage(), "VpnWidget");
                            break switchHeadless;
                        }
                        // On success, the widget is refreshed and invoke returns here, skipping
                        // the open-app fallback.
                        VpnWidgetHelper.requestUpdate(context);
                        return unit;
                    }
                    Log.i("VpnWidget", "headless switch found no target → opening app for ".concat(protocol));
                    Object opened;
                    try {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("OPEN_TAB", R.id.navigation_home);
                        intent.putExtra("vmp_widget_proto_switch", protocol);
                        // The flags are FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP. NEW_TASK
                        // is needed because the activity is started from a context that may not be
                        // an activity.
                        intent.addFlags(0x14000000);
                        context.startActivity(intent);
                        opened = unit;
                    }
                    catch(Throwable e) {
                        opened = ResultKt.createFailure(e);
                    }
                    // A failure to open the app is only logged, and invoke still returns Unit.
                    Throwable failure = opened instanceof Result.Failure ? ((Result.Failure) opened).exception : null;
                    if(failure != null) {
                        AppLog.w("proto switch open-app: ", failure.getMessage(), "VpnWidget");
                    }
                }
                return unit;
            }
        }
    }
}
