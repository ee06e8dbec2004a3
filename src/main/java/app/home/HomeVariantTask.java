/*
 * Runnable for the Home variant A fragment. Mode 0 reasserts the screen's state, and every other
 * mode wires up the map and server list. Mode 0 replays a pending map point, redraws the status
 * from the current connection snapshot and calls refresh, logging a warning if any of this throws.
 * It then shows the share bubble and refreshes referrals while B() is true. The other mode works
 * only while fragment.mapController is null. It builds a HomeMapController with marker tap
 * listeners, flushes pending marker and map state, and subscribes a server-list observer, loading
 * servers when the list is empty.
 */
package app.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.c3_2;

import app.logging.AppLog;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.fragments.ObserverWrapper;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import io.securevpn.android.R;

import map.HomeMapController;
import map.PointActionTask;

import vpn.state.ConnectionSnapshot;
import vpn.state.VpnConnectionState;

import java.util.Collection;

public final class HomeVariantTask implements Runnable {
    public final int mode;
    public final HomeVariantAFragment fragment;

    public HomeVariantTask(HomeVariantAFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Object createFailure;
        switch (this.mode) {
            case 0: {
                HomeVariantAFragment fragment = this.fragment;
                // Runs only when there is a root view, z() is false and y() is true; otherwise the
                // task does nothing.
                if (fragment.d0 != null && !fragment.z() && fragment.y()) {
                    try {
                        HomeMapController mapController = fragment.mapController;
                        if (mapController != null) {
                            Double pendingLatitude = mapController.pendingLatitude;
                            // A point is posted only when both pending coordinates are present.
                            // Posting to mapImage runs it later on that view's queue, not inline.
                            if (pendingLatitude != null) {
                                double lat = pendingLatitude.doubleValue();
                                Double pendingLongitude = mapController.pendingLongitude;
                                if (pendingLongitude != null) {
                                    double lng = pendingLongitude.doubleValue();
                                    mapController.mapImage.post(new PointActionTask(mapController, lat, lng, 1));
                                }
                            }
                        }
                        fragment.updateStatusUi(((ConnectionSnapshot) VpnConnectionState.snapshotFlow.z.j()).state);
                        fragment.refreshCoordinator.refresh();
                        createFailure = ci.n_2.a;
                    } catch (Throwable th) {
                        createFailure = ri.w_2.g(th);
                    }
                    // A failure anywhere in the block above is reduced to a warning with its
                    // message, and the share bubble and referral steps below still run.
                    Throwable errorParam = ci.i_2.a(createFailure);
                    if (errorParam != null) {
                        AppLog.w("onHiddenChanged re-assert failed: ", errorParam.getMessage(), "HomeVariantAFragment");
                    }
                    if (fragment.B()) {
                        ShareBubbleController shareBubbleController = fragment.shareBubble;
                        if (shareBubbleController != null) {
                            shareBubbleController.show();
                        }
                    }
                    if (fragment.B()) {
                        fragment.getReferralFlow().refresh();
                    }
                }
                break;
            }
            default: {
                HomeVariantAFragment fragment2 = this.fragment;
                if (fragment2.y() && fragment2.d0 != null) {
                    View root = fragment2.Z();
                    // Once a controller is stored, repeat runs skip this whole block, including
                    // the server-list subscription.
                    if (fragment2.mapController == null) {
                        try {
                            FrameLayout mapRegion = (FrameLayout) root.findViewById(R.id.mapContainer);
                            ImageView mapImage = (ImageView) root.findViewById(R.id.photoView);
                            MapLabelsOverlay mapLabels = (MapLabelsOverlay) root.findViewById(R.id.labelsOverlay);
                            MapServerMarkersOverlay markersViewport = (MapServerMarkersOverlay) root.findViewById(R.id.serverMarkersOverlay);
                            // All four views must exist. If any one is missing, no controller is
                            // made and nothing is logged.
                            if (mapRegion != null && mapImage != null && mapLabels != null && markersViewport != null) {
                                mapRegion.setTag(R.id.swipe_nav_opt_out, Boolean.TRUE);
                                HomeMapController controller = new HomeMapController(mapRegion, mapImage, mapLabels, markersViewport);
                                controller.initialize(fragment2.Y());
                                markersViewport.setOnSingleMarkerTapListener(new HomeFragmentLambda(0, fragment2));
                                markersViewport.setOnMapEmptyTapListener(new HomeVariantCallback(fragment2, 2));
                                // The controller is stored only after initialize and both listener
                                // registrations succeed, so a throw before this point leaves the
                                // fragment without one.
                                fragment2.mapController = controller;
                            }
                        } catch (Throwable th) {
                            AppLog.w("Map init skipped: ", th.getMessage(), "HomeVariantAFragment");
                        }
                        // These two calls run even when map setup threw or was skipped.
                        fragment2.flushConnectedMarker();
                        fragment2.refreshMapFromPending();
                        try {
                            // Any failure while getting the view model, observing or loading is
                            // caught below and logged as "Server VM wiring skipped".
                            ServerListViewModel viewModel = (ServerListViewModel) new c3_2(fragment2.W())
                                    .n(ServerListViewModel.class);
                            androidx.lifecycle.c0_2 liveData = viewModel.serversView;
                            androidx.fragment.app.i1_2 lifecycleOwner = fragment2.v();
                            HomeFragmentLambda observer = new HomeFragmentLambda(1, fragment2);
                            liveData.e(lifecycleOwner, new ObserverWrapper(observer, 3));
                            Collection current = (Collection) viewModel.serversLiveData.d();
                            // Servers are loaded only when the current value is null or empty, so
                            // a list that is already filled is not fetched again.
                            if (current == null || current.isEmpty()) {
                                viewModel.loadServers();
                            }
                            createFailure = ci.n_2.a;
                        } catch (Throwable th2) {
                            createFailure = ri.w_2.g(th2);
                        }
                        Throwable errorParam2 = ci.i_2.a(createFailure);
                        if (errorParam2 != null) {
                            AppLog.w("Server VM wiring skipped: ", errorParam2.getMessage(), "HomeVariantAFragment");
                        }
                    }
                }
                break;
            }
        }
    }
}
