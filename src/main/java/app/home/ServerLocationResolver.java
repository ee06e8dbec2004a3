/*
 * Single-argument callback that takes an app context and returns
 * HomeVariantAFragment.findBestServer for the stored location, using that context's preferred
 * protocol. Both mode branches make the same call, so the mode value does not change the result.
 */
package app.home;

import android.content.Context;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import vpn.VpnProtocols;

public final class ServerLocationResolver implements qi.l_2 {
    public final int mode;
    public final ServerLocation location;

    public ServerLocationResolver(HomeVariantAFragment homeVariantAFragment, ServerLocation serverLocation, int i) {
        this.mode = i;
        this.location = serverLocation;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Context context = (Context) obj;
                ri.k_2.j("appCtx", context);
                // The preferred protocol is read on each invoke, so a changed setting applies to
                // the next lookup.
                return HomeVariantAFragment.findBestServer(context, this.location, VpnProtocols.getPreferredProtocol(context));
            default:
                Context context2 = (Context) obj;
                ri.k_2.j("appCtx", context2);
                return HomeVariantAFragment.findBestServer(context2, this.location, VpnProtocols.getPreferredProtocol(context2));
        }
    }
}
