/*
 * Zero-argument callback whose mode picks a destination from a HomeVariantAFragment menu. Modes 2,
 * 3 and 4 open the split-tunnel, IxroLix and auto-connect pages through addOverlayFragment, and
 * mode 0 opens the referral page. Any other mode, including 1, logs a sign-in tap and starts the
 * login activity. Each branch ends by returning Unit, so callers get no result.
 */
package app.home;

import android.content.Context;
import android.content.Intent;

import app.shared.Analytics;
import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.fragments.AutoConnectFragment;
import de.blinkt.openvpn.fragments.IxroLixFragment;
import de.blinkt.openvpn.fragments.ReferFriendFragment;
import de.blinkt.openvpn.fragments.SplitTunnelFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuAction implements Function0 {
    public final int mode;
    public final HomeVariantAFragment fragment;

    public HomeMenuAction(HomeVariantAFragment homeVariantAFragment, int i) {
        this.mode = i;
        this.fragment = homeVariantAFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        HomeVariantAFragment homeVariantAFragment = this.fragment;
        switch (i) {
            // The variant-A home's referral page (its share CTA's page opener); showFragment is its
            // addOverlayFragment.
            case 0: {
                ReferFriendFragment referFriendFragment = new ReferFriendFragment();
                // Every overlay branch passes false and a tag equal to the page's name.
                homeVariantAFragment.addOverlayFragment(referFriendFragment, false, "ReferFriend");
                break;
            }
            case 2: {
                SplitTunnelFragment splitTunnelFragment = new SplitTunnelFragment();
                homeVariantAFragment.addOverlayFragment(splitTunnelFragment, false, "SplitTunnel");
                break;
            }
            case 3: {
                IxroLixFragment ixroLixFragment = new IxroLixFragment();
                homeVariantAFragment.addOverlayFragment(ixroLixFragment, false, "IxroLix");
                break;
            }
            case 4: {
                AutoConnectFragment autoConnectFragment = new AutoConnectFragment();
                homeVariantAFragment.addOverlayFragment(autoConnectFragment, false, "AutoConnect");
                break;
            }
            // Mode 1, which HomeVariantCallback mode 4 hands to ShareController as its second
            // action, lands here, as does any unlisted mode.
            default: {
                Analytics.logEvent("free_connect_signin_tapped", null);
                Context context = homeVariantAFragment.requireContext();
                // On this path the auth_source extra is fixed to "unknown".
                Intent intent = new Intent(context, LoginV2Activity.class).putExtra("auth_source", "unknown");
                Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                homeVariantAFragment.startActivity(intent);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
