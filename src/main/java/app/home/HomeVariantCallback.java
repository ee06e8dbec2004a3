/*
 * Zero-argument callback that, by mode, either supplies something the HomeVariantAFragment owns or
 * acts on it. Modes 0, 6 and the default return the recents adapter, the map controller and
 * defaultSelection(), and mode 4 builds a ShareController. Modes 1 and 3 collapse or expand the
 * overlay, mode 2 reconciles pending connection state, and mode 5 starts a quick connect. The
 * action modes return the constant ci.n_2.a instead of a value.
 */
package app.home;

import adapters.HomeListAdapter;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import quickconnect.QuickConnectStep;
import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus;
import vpn.state.VpnConnectionState;

public final class HomeVariantCallback implements qi.a_2 {
    public final int mode;
    public final HomeVariantAFragment fragment;

    public HomeVariantCallback(HomeVariantAFragment homeVariantAFragment, int i) {
        this.mode = i;
        this.fragment = homeVariantAFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.fragment.recentsAdapter;
            case 1: {
                HomeOverlayController overlayController = this.fragment.overlayController;
                // overlayController can be null; then the collapse is skipped and the call still
                // returns normally.
                if (overlayController != null) {
                    overlayController.collapse();
                }
                return ci.n_2.a;
            }
            case 2: {
                // Reads the status from the global VpnConnectionState at call time, so each invoke
                // sees the latest snapshot.
                ConnectionStatus status = ((ConnectionSnapshot) VpnConnectionState.INSTANCE.state.getValue()).status;
                ConnectionStatus connected = ConnectionStatus.CONNECTED;
                HomeVariantAFragment homeVariantAFragment = this.fragment;
                // Pending state is dropped once the connection has settled.
                if (status == connected) {
                    // On CONNECTED only pendingConnected is cleared; the pending-target fields are
                    // left untouched.
                    if (homeVariantAFragment.pendingConnected != null) {
                        homeVariantAFragment.pendingConnected = null;
                        HomeListAdapter adapter = homeVariantAFragment.recentsAdapter;
                        if (adapter != null) {
                            adapter.submitList(null);
                        }
                        homeVariantAFragment.refreshAfterConnect();
                    }
                } else if (!HomeVariantAFragment.isTransitional(status) && homeVariantAFragment.pendingTarget != null) {
                    homeVariantAFragment.pendingTarget = null;
                    homeVariantAFragment.pendingTargetLabel = null;
                    homeVariantAFragment.pendingTargetMeta = null;
                    HomeListAdapter adapter = homeVariantAFragment.recentsAdapter;
                    if (adapter != null) {
                        adapter.submitList(null);
                    }
                    homeVariantAFragment.onConnectionAttemptEnded(status);
                }
                return ci.n_2.a;
            }
            case 3: {
                HomeOverlayController overlayController = this.fragment.overlayController;
                if (overlayController != null) {
                    overlayController.expand();
                }
                return ci.n_2.a;
            }
            case 4: {
                HomeVariantAFragment homeVariantAFragment = this.fragment;
                HomeMenuAction referFriendAction = new HomeMenuAction(homeVariantAFragment, 0);
                HomeMenuAction dismissAction = new HomeMenuAction(homeVariantAFragment, 1);
                // A new ShareController is built on every call, wired with the referral action
                // (mode 0) and the sign-in action (mode 1) under the "variant_a" label.
                return new ShareController(homeVariantAFragment, "variant_a", referFriendAction, dismissAction, 16);
            }
            case 5: {
                HomeVariantAFragment homeVariantAFragment = this.fragment;
                homeVariantAFragment.runConnectStep(true, new QuickConnectStep(null, homeVariantAFragment));
                return ci.n_2.a;
            }
            case 6:
                return this.fragment.mapController;
            default:
                // Any mode outside 0 to 6 returns defaultSelection().
                return this.fragment.defaultSelection();
        }
    }
}
