/*
 * Reacts to server-list emissions by rebuilding the HomeFragment map markers. Null or empty
 * emissions are ignored, and nothing happens until the fragment's markers overlay exists. The
 * repository's cached display list takes priority over the emitted one. That list is mapped to
 * ServerLocation values and compared with fragment.serverLocations, the same list the overlay is
 * given. Only when they differ is that list refilled, pushed to the overlay and zoomed to the
 * fragment's zoomLevel, after which the map is refreshed.
 */
package app.home;

import app.serverrepo.ServerRepository;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import de.blinkt.openvpn.vpnservice.model.ServerLocationMapper;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observes the server list and rebuilds the map markers when the locations differ from those shown.
 */
public final class HomeFragmentObserver implements Observer {

    public final HomeFragment fragment;

    public HomeFragmentObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List serverList = (List) obj;
        ArrayList arrayList = HomeFragment.sharedItems;
        if (serverList == null || serverList.isEmpty()) {
            return;
        }
        HomeFragment fragment = this.fragment;
        MapServerMarkersOverlay markersOverlay = fragment.serverMarkersOverlay;
        ArrayList arrayList2 = fragment.serverLocations;
        if (markersOverlay != null) {
            if (fragment.serverRepository == null) {
                // The repository is created on first need and stored on the fragment, so later
                // emissions reuse it.
                fragment.serverRepository = ServerRepository.comparator.getInstance(fragment.requireContext());
            }
            ServerRepository serverRepository = fragment.serverRepository;
            if (serverRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serverRepository");
                throw null;
            }
            List sourceList = serverRepository.getCachedServerListForDisplay();
            // When the repository has no cached list, the emitted list is mapped instead.
            if (sourceList == null) {
                sourceList = serverList;
            }
            List<ServerLocation> serverLocations = ServerLocationMapper.INSTANCE.mapServersToLocations(sourceList);
            // An equal list, e.g. the same list emitted again, does not refresh the markers.
            if (arrayList2.isEmpty() || !serverLocations.equals(arrayList2)) {
                // The list is cleared and refilled in place, so the fragment keeps the same
                // ArrayList instance that is then handed to the overlay.
                arrayList2.clear();
                arrayList2.addAll(serverLocations);
                MapServerMarkersOverlay markersOverlay2 = fragment.serverMarkersOverlay;
                if (markersOverlay2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                    throw null;
                }
                markersOverlay2.setServerLocations(arrayList2);
                MapServerMarkersOverlay markersOverlay3 = fragment.serverMarkersOverlay;
                if (markersOverlay3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                    throw null;
                }
                // Runs after setServerLocations, using the zoom level currently stored on the
                // fragment.
                markersOverlay3.animateZoomTransition(fragment.zoomLevel);
                fragment.refreshMap();
                serverLocations.size();
            }
        }
    }
}
