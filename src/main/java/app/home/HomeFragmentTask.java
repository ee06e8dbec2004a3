/*
 * Runnable carrying a string argument for a HomeFragment, where mode decides what the argument
 * means. Mode 2 treats it as a server id. It looks for a matching location in the fragment's
 * serverLocations, updates the connected country and name through ServerHelper, and marks that
 * server on the markers overlay. Any other mode shows the argument as an error through
 * SnackbarToast, but only while the fragment is added.
 */
package app.home;


import app.servers.util.ServerHelper;

import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;


import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragmentTask implements Runnable {
    public final int mode;
    public final String argument;
    public final HomeFragment fragment;

    /**
     * The two-argument form fixes the mode at 2, the server-lookup branch.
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
            case 2: {
                ArrayList locations = fragment.serverLocations;
                // With no locations loaded, nothing is updated and the lookup is not retried.
                if (!locations.isEmpty()) {
                    Iterator it = locations.iterator();
                    ServerLocation serverLocation = null;
                    while (it.hasNext()) {
                        ServerLocation loc = (ServerLocation) it.next();
                        // A location matches on either the bare id or the id with a "server_"
                        // prefix. For arg "17", a location with id "17" or "server_17" is taken,
                        // and the first such location in list order wins.
                        if (Intrinsics.areEqual(loc.getId(), arg) || Intrinsics.areEqual(loc.getId(), "server_" + arg)) {
                            serverLocation = loc;
                            break;
                        }
                    }
                    if (serverLocation != null) {
                        String locationName = serverLocation.getName();
                        ArrayList arrayList3 = HomeFragment.sharedItems;
                        ServerHelper.updateConnectedInfo(fragment, serverLocation.getCountryCode(), serverLocation.getName());
                        MapServerMarkersOverlay markersOverlay = fragment.serverMarkersOverlay;
                        if (markersOverlay != null) {
                            // The overlay always receives the prefixed form, "server_" + arg, even
                            // when the match was on the bare id.
                            markersOverlay.setConnectedServer("server_" + arg);
                        }
                    }
                    break;
                }
                break;
            }
            default: {
                // Every mode above 2 shows arg as an error, and only while the fragment is added.
                if (fragment.isAdded()) {
                    ui.feedback.SnackbarToast.showErrorCharSequence(fragment, arg);
                    break;
                }
                break;
            }
        }
    }
}
