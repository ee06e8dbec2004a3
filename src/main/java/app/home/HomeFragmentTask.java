package app.home;

import android.util.Log;

import util.AppLog;
import app.servers.util.ServerHelper;

import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;

import vpn.VpnProtocols;
import vpn.state.VpnConnectionState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import vpn.state.ConnectionStatus2;

public final class HomeFragmentTask implements Runnable {
    public final int mode;
    public final String argument;
    public final HomeFragment fragment;

    /**
     * The two-argument form always means mode 2, with protocol treated as a server id.
     */
    public HomeFragmentTask(HomeFragment fragment, String protocol) {
        this.mode = 2;
        this.argument = protocol;
        this.fragment = fragment;
    }

    public HomeFragmentTask(HomeFragment fragment, String arg, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.argument = arg;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String arg = this.argument;
        HomeFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                ArrayList arrayList = HomeFragment.sharedItems;
                fragment.applyPendingSelection(arg);
                break;
            }
            case 1: {
                ArrayList arrayList2 = HomeFragment.sharedItems;
                Object createFailure;
                try {
                    ConnectionStatus2 stateName = VpnConnectionState.state;
                    // While disconnected and not in progress, only the preferred protocol is
                    // stored; otherwise it is switched on the live connection.
                    if (!VpnConnectionState.isConnected() && !VpnConnectionState.isInProgress()) {
                        Set protocols = VpnProtocols.knownProtocols;
                        VpnProtocols.setPreferredProtocol(fragment.Y(), arg);
                    } else {
                        Log.i("HomeFragment", "Widget protocol switch \u2192 changeProtocolWhileConnected(" + arg + ")");
                        fragment.changeProtocolWhileConnected(arg);
                    }
                    createFailure = Unit.INSTANCE;
                } catch (Throwable th) {
                    createFailure = ResultKt.createFailure(th);
                }
                // Errors are logged, never rethrown.
                Throwable errorParam = ci.i_2.a(createFailure);
                if (errorParam != null) {
                    AppLog.w("Widget proto switch apply failed: ", errorParam.getMessage(), "HomeFragment");
                    break;
                }
                break;
            }
            case 2: {
                ArrayList locations = fragment.serverLocations;
                if (!locations.isEmpty()) {
                    Iterator it = locations.iterator();
                    ServerLocation serverLocation = null;
                    while (it.hasNext()) {
                        ServerLocation loc = (ServerLocation) it.next();
                        // An id matches either raw or with the "server_" prefix; the first match
                        // in list order wins.
                        if (Intrinsics.areEqual(loc.getId(), arg) || Intrinsics.areEqual(loc.getId(), "server_" + arg)) {
                            serverLocation = loc;
                            break;
                        }
                    }
                    // An empty list or no match changes nothing.
                    if (serverLocation != null) {
                        String locationName = serverLocation.getName();
                        ArrayList arrayList3 = HomeFragment.sharedItems;
                        ServerHelper.updateConnectedInfo(fragment, serverLocation.getCountryCode(), serverLocation.getName());
                        MapServerMarkersOverlay markersOverlay = fragment.serverMarkersOverlay;
                        if (markersOverlay != null) {
                            // The marker always gets the prefixed form, whichever form matched.
                            markersOverlay.setConnectedServer("server_" + arg);
                        }
                    }
                    break;
                }
                break;
            }
            default: {
                // Every mode above 2 shows arg as an error, and only when y() is true.
                if (fragment.y()) {
                    ui.feedback.SnackbarToast.showErrorCharSequence(fragment, arg);
                    break;
                }
                break;
            }
        }
    }
}
