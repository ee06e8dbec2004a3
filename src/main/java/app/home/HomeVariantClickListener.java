/*
 * One click listener class serves several controls of the Home variant A screen, and the action
 * code given at construction decides what a tap does. The codes open premium flows, the security
 * score fragment, achievements or search; connect or disconnect; switch servers; or update the
 * user tier. Codes 0 and 1 and the default case route through PremiumFragmentHelper, each with a
 * HomeMenuAction continuation. Code 6 reads the current connection snapshot and either disconnects
 * or connects. It connects to the last selected map location when there is one, otherwise through
 * an ActionHandler.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import app.dispatch3.DispatchRunnable;
import app.media.ActionHandler;
import app.vpn.MultiProtocolManager;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.fragments.SecurityScoreFragment;
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;

import vpn.state.ConnectionSnapshot;
import vpn.state.VpnConnectionState;

public final class HomeVariantClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 8 have their own cases; any other value falls to the split_tunnel premium launch
     * in the default branch.
     */
    public final int action;
    public final HomeVariantAFragment fragment;

    public HomeVariantClickListener(HomeVariantAFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Code 0 continues with HomeMenuAction code 3, code 1 with code 4, and the default
            // branch with code 2.
            case 0:
                app.premium.PremiumFragmentHelper.launchWithState(
                        fragment, new HomeMenuAction(fragment, 3)
                );
                break;
            case 1:
                app.premium.PremiumFragmentHelper.checkAutoConnect(
                        fragment, new HomeMenuAction(fragment, 4)
                );
                break;
            case 2:
                fragment.showFragment(new SecurityScoreFragment(), false, "SecurityScore");
                break;
            case 3:
                fragment.swipeGuard.trigger();
                break;
            case 4:
                fragment.c0(new Intent(fragment.Y(), AchievementsActivity.class));
                break;
            case 5:
                app.shared.Analytics.logEvent("search_opened", null);
                // Gives press feedback by shrinking the view to 90% over 80 ms. DispatchRunnable
                // code 17 runs only when the animation ends.
                v.animate()
                        .scaleX(0.9F)
                        .scaleY(0.9F)
                        .setDuration(80L)
                        .withEndAction(new DispatchRunnable(v, 17, fragment))
                        .start();
                break;
            case 6:
                int ordinal = ((ConnectionSnapshot)
                        VpnConnectionState.snapshotFlow.z.j()
                ).state.ordinal();
                // State ordinals 0 to 3 lead to a disconnect; ordinals 4 and above go to the
                // connect path.
                boolean connected = (0 <= ordinal && ordinal < 4);
                if (connected) {
                    app.shared.Analytics.logEvent("vpn_disconnect_tapped", null);
                    Object result;
                    // Any throw from disconnect is caught and replaced with the value from
                    // ri.w_2.g, so the click handler itself does not throw.
                    try {
                        MultiProtocolManager manager = MultiProtocolManager.INSTANCE;
                        result = MultiProtocolManager.disconnect(fragment.Y(), 6);
                    } catch (Throwable throwable) {
                        result = ri.w_2.g(throwable);
                    }
                    Boolean fallback = Boolean.TRUE;
                    // A ci.h result is treated as TRUE, so the grace deadline and the state
                    // observer are reset after a caught throw as well as after a true result. Only
                    // a false result skips the reset.
                    if ((Boolean) (result instanceof ci.h ? fallback : result)) {
                        fragment.connectGraceDeadline = 0L;
                        fragment.stateObserver.reset();
                    }
                    break;
                }
                // With a last location, the connect is logged with source "map" and that
                // location's country, and the location goes to ServerLocationResolver mode 1.
                // connectIfOnline gets false here but true on the fallback below.
                ServerLocation serverLocation = fragment.lastLocation;
                if (serverLocation != null) {
                    ci.j_2 analyticsTracker = app.shared.Analytics.firebaseLazy;
                    ci.g_2[] pairs = new ci.g_2[2];
                    pairs[0] = new ci.g_2("source", "map");
                    String country = fragment.getCountryDisplayName(
                            serverLocation.getCountryCode()
                    );
                    pairs[1] = new ci.g_2("country", country);
                    app.shared.Analytics.logEvent(
                            "selected_server_connect",
                            di.y_2.V(pairs)
                    );
                    fragment.connectIfOnline(false, new ServerLocationResolver(fragment, serverLocation, 1));
                    break;
                }
                fragment.connectIfOnline(
                        true, new ActionHandler(null, fragment)
                );
                break;
            case 7: {
                // A null switch target makes the tap a no-op, and nothing is logged.
                ServerLocation loc = fragment.switchTarget;
                if (loc != null) {
                    ci.j_2 analyticsTracker = app.shared.Analytics.firebaseLazy;
                    ci.g_2[] pairs = new ci.g_2[2];
                    pairs[0] = new ci.g_2("source", "map_switch");
                    String country = fragment.getCountryDisplayName(
                            loc.getCountryCode()
                    );
                    pairs[1] = new ci.g_2("country", country);
                    app.shared.Analytics.logEvent(
                            "selected_server_connect",
                            di.y_2.V(pairs)
                    );
                    // Uses the same event name as the map connect, but with source "map_switch"
                    // and resolver mode 0.
                    fragment.connectIfOnline(false, new ServerLocationResolver(fragment, loc, 0));
                    break;
                }
                break;
            }
            case 8: {
                HomeVariantAFragment fragment = this.fragment;
                fragment.updateUserTier();
                break;
            }
            default: {
                HomeVariantAFragment fragment = this.fragment;
                app.premium.PremiumFragmentHelper.launchForFragment(fragment, "split_tunnel", new HomeMenuAction(fragment, 2));
                break;
            }
        }
    }
}
