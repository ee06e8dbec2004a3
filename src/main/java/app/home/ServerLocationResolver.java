package app.home;

import android.content.Context;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import vpn.VpnProtocols;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both modes do the same thing: find the best server for the location, with the protocol preferred
 * at call time. The fragment argument is not kept.
 */
public final class ServerLocationResolver implements Function1 {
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
                Intrinsics.checkNotNullParameter(context, "appCtx");
                return HomeVariantAFragment.findBestServer(context, this.location, VpnProtocols.getPreferredProtocol(context));
            default:
                Context context2 = (Context) obj;
                Intrinsics.checkNotNullParameter(context2, "appCtx");
                return HomeVariantAFragment.findBestServer(context2, this.location, VpnProtocols.getPreferredProtocol(context2));
        }
    }
}
