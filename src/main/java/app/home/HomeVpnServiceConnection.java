/*
 * A one-shot service connection that checks, once bound, whether the VPN service reports an active
 * tunnel, updates the home screen to match, and then unbinds itself. When the service is inactive,
 * it tries a rescue if AppHelpers.isOwnershipResolved holds for the fragment's context. Failing
 * that, it aborts the connect through the service, or, with no service, resets the fragment and
 * shows the disconnected display. When the service is active, it rebuilds the server id, protocol,
 * name and country from the shared connection snapshot, the fragment's fields, ServerListStore and
 * SharedPreferences, and marks the fragment connected. Every path ends in unbindService, including
 * the exception path.
 */
package app.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import app.dns.DnsPrefs;
import app.serverlist.ServerListStore;
import app.servers.util.ServerHelper;
import app.support3.AppHelpers;
import app.vpn.MultiProtocolManager;
import autoconnect.VpnServiceBinder;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import vpn.state.ConnectionSnapshot;
import vpn.state.VpnConnectionState;

import java.util.ArrayList;

public final class HomeVpnServiceConnection implements ServiceConnection {

    public final HomeFragment fragment;
    /**
     * Used for preferences, the store lookup, disconnect and unbinding, so none of these rely on
     * the fragment still being attached.
     */
    public final Context context;

    public HomeVpnServiceConnection(HomeFragment homeFragment, Context context) {
        this.fragment = homeFragment;
        this.context = context;
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        HomeFragment fragment = this.fragment;
        Context context = this.context;
        try {
            // This only logs; the handler goes on using the stored context while the fragment is
            // detached.
            if (!fragment.isAdded()) {
                Log.w("HomeFragment", "[VMP][Crash] C5 guard fired: fragment detached during onServiceConnected \u2014 using appContext, not requireContext() (would have thrown IllegalStateException)");
            }
            // A binder of any other type is treated as having no service.
            VpnServiceBinder binder = iBinder instanceof VpnServiceBinder ? (VpnServiceBinder) iBinder : null;
            VpnConnectionService boundService = binder != null ? binder.service : null;
            // A null service counts as inactive, without calling isVpnActive.
            if (!(boundService != null ? VpnConnectionService.isVpnActive() : false)) {
                Log.w("HomeFragment", "\u274c VPN is not actually connected after timeout.");
                Context fragmentContext = fragment.getContext();
                if (fragmentContext != null ? AppHelpers.isOwnershipResolved(fragmentContext) : false) {
                    Log.w("HomeFragment", "\ud83d\udea8 OS shows VPN active but service.isVpnActive=false \u2014 attempting rescue");
                    // A successful rescue unbinds and skips the whole disconnect path.
                    if (HomeFragment.tryRescueConnection(fragment)) {
                        context.unbindService(this);
                        return;
                    }
                    Log.w("HomeFragment", "Rescue failed \u2014 falling through to disconnect");
                }
                // With a service, the stuck attempt is aborted through it; without one, the
                // fragment is reset locally and the disconnected display is applied with a null
                // name and country.
                if (boundService != null) {
                    Log.i("HomeFragment", "Timeout \u2014 actively aborting stuck connect attempt");
                    Intrinsics.checkNotNull(context);
                    VpnConnectionService.disconnect(boundService, context);
                } else {
                    Log.w("HomeFragment", "Timeout \u2014 bind succeeded but vpnService null, falling back");
                    fragment.resetConnectState();
                    DnsPrefs loyaltyManager = fragment.loyaltyManager;
                    if (loyaltyManager != null) {
                        loyaltyManager.accumulateUsage();
                        if (fragment.loyaltyManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("loyaltyManager");
                            throw null;
                        }
                    }
                    fragment.applyConnectedDisplay(null, null, false, false);
                }
            } else {
                Log.i("HomeFragment", "\u2705 VPN is actually connected! Forcing UI update...");
                ConnectionSnapshot state = (ConnectionSnapshot) VpnConnectionState.INSTANCE.state.getValue();
                String currentServerId = state.selectedServerId;
                // The snapshot's selected id has its "server_" prefix stripped, so "server_42"
                // becomes "42"; when there is no selected id, the plain serverId is used.
                String serverId = currentServerId != null ? StringsKt.removePrefix(currentServerId, "server_") : state.serverId;
                String countryCode = state.countryCode;
                String serverName = state.serverName;
                String status = state.status;
                // A null or blank snapshot status falls back to the connected_protocol preference,
                // and the protocol is applied only if the result is non-blank.
                if (status != null) {
                    if (StringsKt.isBlank(status)) {
                        status = null;
                    }
                    if (status == null) {
                        status = context.getSharedPreferences("vpn_connection_state", 0).getString("connected_protocol", null);
                    }
                } else {
                    status = context.getSharedPreferences("vpn_connection_state", 0).getString("connected_protocol", null);
                }
                if (status != null && !StringsKt.isBlank(status)) {
                    fragment.connectedProtocol = status;
                    VpnProtocol protocol = VpnProtocol.Companion.fromWire(status);
                    if (protocol != null) {
                        MultiProtocolManager manager = MultiProtocolManager.INSTANCE;
                        // The manager's protocol is set only when none is set yet, so a protocol
                        // already chosen there is kept.
                        if (MultiProtocolManager.currentProtocol == null) {
                            MultiProtocolManager.currentProtocol = protocol;
                        }
                    }
                    TextView protocolView = fragment.protocolView;
                    if (protocolView != null) {
                        protocolView.setText(HomeFragment.getProtocolLabel(status));
                    }
                }
                if (serverId != null) {
                    String currentObjectId = fragment.connectedObjectId;
                    // The object id uses the same fallback: a null or blank fragment value is
                    // replaced by the stored objectId preference, and only a non-blank result is
                    // written back.
                    if (currentObjectId != null) {
                        if (StringsKt.isBlank(currentObjectId)) {
                            currentObjectId = null;
                        }
                        if (currentObjectId == null) {
                            currentObjectId = context.getSharedPreferences("vpn_connection_state", 0).getString("objectId", null);
                        }
                    } else {
                        currentObjectId = context.getSharedPreferences("vpn_connection_state", 0).getString("objectId", null);
                    }
                    if (currentObjectId != null && !StringsKt.isBlank(currentObjectId)) {
                        fragment.connectedObjectId = currentObjectId;
                    }
                    ServerListEntry storeEntry = null;
                    if (currentObjectId != null) {
                        Intrinsics.checkNotNull(context);
                        storeEntry = ServerListStore.Companion.get(context).findEntry(currentObjectId);
                    }
                    ServerInfo info = HomeFragment.findServerInfo(fragment, serverId);
                    // Prefer the stored entry's values, then the fragment's server info, then the snapshot.
                    String storeCity = storeEntry != null ? storeEntry.getCity() : null;
                    if (storeCity != null && !StringsKt.isBlank(storeCity)) {
                        serverName = storeCity;
                    } else if (info != null) {
                        serverName = info.serverName;
                    }
                    String storeCountryCode = storeEntry != null ? storeEntry.getCountryCode() : null;
                    if (storeCountryCode != null && !StringsKt.isBlank(storeCountryCode)) {
                        countryCode = storeCountryCode;
                    } else if (info != null) {
                        countryCode = info.countryCode;
                    }
                    Log.i("HomeFragment", "[VMP][ConnectFlow] verifyConnectionStatus(warm-return): objectId=" + currentObjectId + " storeHit=" + (storeEntry != null) + " storeCity=" + (storeEntry != null ? storeEntry.getCity() : null) + " storeCc=" + (storeEntry != null ? storeEntry.getCountryCode() : null) + " | FINAL name=" + serverName + " cc=" + countryCode);
                    // Only non-blank resolved values overwrite the fragment's stored name and
                    // country, so earlier values survive an empty lookup.
                    if (serverName != null && !StringsKt.isBlank(serverName)) {
                        fragment.connectedServerName = serverName;
                    }
                    if (countryCode != null && !StringsKt.isBlank(countryCode)) {
                        fragment.connectedCountryCode = countryCode;
                    }
                    Log.i("HomeFragment", "\ud83d\udd04 Resolved server info: " + serverName + " (" + countryCode + ")");
                    // The prefix is added back, so markConnected gets the prefixed form, for
                    // example "42" becomes "server_42".
                    fragment.markConnected("server_".concat(serverId));
                    if (serverName != null && !StringsKt.isBlank(serverName)) {
                        ServerHelper.updateConnectedInfo(fragment, countryCode, serverName);
                    }
                    fragment.applyConnectedDisplay(serverName, countryCode, true, fragment.animateChange);
                } else {
                    Log.w("HomeFragment", "\u26a0\ufe0f No connected server ID from accessor or snapshot \u2014 generic connected sync");
                    // Without any id, the snapshot's selectedServerId (possibly null) is passed as
                    // it is, and the display is refreshed only when a server name is known.
                    fragment.markConnected(state.selectedServerId);
                    if (serverName != null && !StringsKt.isBlank(serverName)) {
                        ArrayList<RecentServer> arrayList = HomeFragment.sessionEvents;
                        ServerHelper.updateConnectedInfo(fragment, countryCode, serverName);
                        fragment.applyConnectedDisplay(serverName, countryCode, true, fragment.animateChange);
                    }
                }
            }
            context.unbindService(this);
        } catch (Exception e) {
            Log.e("HomeFragment", "Error checking VPN status", e);
            context.unbindService(this);
        }
    }
}
