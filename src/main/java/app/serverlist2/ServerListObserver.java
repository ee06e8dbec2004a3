/*
 * Observer callback for a VPN server-list fragment. Kind 0 passes a non-empty server list to the
 * fragment, and any other kind logs a latitude/longitude pair and shows it in the fragment's text
 * view.
 */
package app.serverlist2;

import android.util.Log;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.Unit;

import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ServerListObserver implements Function1 {

    public final int kind;

    public final VpnServerListFragment fragment;

    public ServerListObserver(VpnServerListFragment fragment, int kind) {
        this.kind =kind;
        this.fragment =fragment;
    }



    @Override
    public final Object invoke(Object value) {
        Unit unit=Unit.INSTANCE;

        switch (this.kind) {
            case 0: {
                List servers = (List) value;
                Collection collection = (Collection) servers;
                // Null or empty lists are ignored, so updateServerList is not called and the
                // fragment's current list stays as it is.
                if (collection != null && !collection.isEmpty()) {
                    fragment.updateServerList(servers);
                }
                return unit;
            }

            // Every kind other than 0 expects a Pair or null.
            default:
                Pair latLon = (Pair)value;

                StringBuilder sb = new StringBuilder();
                // A null pair is appended and logged as the text null.
                sb.append(latLon);
                Log.i("VPN_SERVICE:User IP", sb.toString());

                TextView textFServer = fragment.textFserver;
                // The text view must already be initialized, even when the pair is null.
                if (textFServer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textFserver");
                    throw null;
                }
                String str;
                if (latLon != null) {
                    Pair pair = latLon;
                    Object first = pair.getFirst();
                    Object second = pair.getSecond();
                    // For a pair (52.5, 13.4) the text reads Lat: 52.5, Lon: 13.4.
                    str = "Lat: " + first + ", Lon: " + second;
                }
                else {
                    str = "Location unavailable";
                }
                textFServer.setText(str);
                return unit;
        }
    }
}
