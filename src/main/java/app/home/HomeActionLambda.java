package app.home;

import android.view.View;


import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Function0 that runs a different home-screen action depending on branch. Every branch returns
 * Unit except 8, which returns a new ShareController.
 */
public final class HomeActionLambda implements Function0 {
    public final int branch;
    public final HomeFragment homeFragment;

    public HomeActionLambda(HomeFragment homeFragment, int branch) {
        this.branch = branch;
        this.homeFragment = homeFragment;
    }

    @Override
    public final Object invoke() {
        int branch = this.branch;
        HomeFragment fragment = this.homeFragment;
        Unit unit = Unit.INSTANCE;
        // Branch values 0 to 8 each select an action. Any other value only logs the
        // post_paywall_referral event.
        switch (branch) {
            default: {
                ArrayList<RecentServer> arrayList = HomeFragment.sessionEvents;
                fragment.logEvent("post_paywall_referral");
                return unit;
            }
            // Clears the map selection and returns to the unprotected layout.
            case 0: {
                // The id is cleared before the overlay check, so it stays null even when the
                // overlay is uninitialized and this throws.
                fragment.selectedServerId = null;
                MapServerMarkersOverlay overlay = fragment.serverMarkersOverlay;
                if (overlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                    throw null;
                }
                overlay.setSelectedServer(null);
                // The selected panel is inflated only on first selection, and either layout may be
                // absent, so each view is checked for null.
                View layoutSelected = fragment.layoutSelected;
                if (layoutSelected != null) {
                    layoutSelected.setVisibility(8);
                }
                View layoutUnprotected = fragment.layoutUnprotected;
                if (layoutUnprotected != null) {
                    layoutUnprotected.setVisibility(0);
                }
                if (fragment.restoreAfterDeselect) {
                    fragment.restoreHomeState();
                }
                return unit;
            }
            case 1: {
                ArrayList<RecentServer> arrayList2 = HomeFragment.sessionEvents;
                fragment.refreshMapOverlays();
                return unit;
            }
            case 2: {
                ArrayList<RecentServer> arrayList3 = HomeFragment.sessionEvents;
                fragment.logEvent("refer_friend_home_fab");
                return unit;
            }
            case 4: {
                // Branches 6, 4 and 7 read indexes 0, 1 and 2 of sessionEvents. getOrNull makes a
                // missing entry a silent no-op; with two entries, branch 7 does nothing.
                RecentServer recentServer = (RecentServer) CollectionsKt.getOrNull(HomeFragment.sessionEvents, 1);
                if (recentServer == null) {
                    return unit;
                }
                Integer serverId = recentServer.getServerId();
                String serverName = recentServer.getServerName();
                String countryCode = recentServer.getCountryCode();
                String objectId = recentServer.getObjectId();
                String protocol = recentServer.getProtocol();
                String batchId = recentServer.getBatchId();
                fragment.connectToRecentServer(serverName, countryCode, serverId, objectId, protocol, batchId);
                return unit;
            }
            case 6: {
                RecentServer recentServer2 = (RecentServer) CollectionsKt.getOrNull(HomeFragment.sessionEvents, 0);
                if (recentServer2 == null) {
                    return unit;
                }
                Integer serverId2 = recentServer2.getServerId();
                String serverName2 = recentServer2.getServerName();
                String countryCode2 = recentServer2.getCountryCode();
                String objectId2 = recentServer2.getObjectId();
                String protocol3 = recentServer2.getProtocol();
                String batchId2 = recentServer2.getBatchId();
                fragment.connectToRecentServer(serverName2, countryCode2, serverId2, objectId2, protocol3, batchId2);
                return unit;
            }
            case 7: {
                RecentServer recentServer3 = (RecentServer) CollectionsKt.getOrNull(HomeFragment.sessionEvents, 2);
                if (recentServer3 == null) {
                    return unit;
                }
                Integer serverId3 = recentServer3.getServerId();
                String serverName3 = recentServer3.getServerName();
                String countryCode3 = recentServer3.getCountryCode();
                String objectId3 = recentServer3.getObjectId();
                String protocol4 = recentServer3.getProtocol();
                String batchId3 = recentServer3.getBatchId();
                fragment.connectToRecentServer(serverName3, countryCode3, serverId3, objectId3, protocol4, batchId3);
                return unit;
            }
        }
    }
}
