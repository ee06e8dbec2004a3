/*
 * One-argument callbacks for the home map and the country list, with the case picked by a branch
 * code. Branch 0 takes a tapped ServerLocation. It stores the location's id on the fragment,
 * highlights it on the markers overlay and centres the map on it. It then fills the
 * selected-server panel, inflating it on first use, and shows that panel in place of the
 * unprotected layout. Any other branch takes a country name string and passes it to the fragment's
 * onCountrySelected.
 */
package app.home;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.servers.util.ServerHelper;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import io.securevpn.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HomeLocationActions implements Function1 {
    /**
     * 0 handles a map server tap; any other value handles a country string.
     */
    public final int branch;

    public final HomeFragment fragment;

    public HomeLocationActions(HomeFragment homeFragment, int branch) {
        this.branch = branch;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int branch = this.branch;
        Unit unit = Unit.INSTANCE;
        HomeFragment fragment = this.fragment;
        switch (branch) {
            case 0:
                ServerLocation it = (ServerLocation) obj;
                ArrayList<RecentServer> arrayList = HomeFragment.sessionEvents;
                it.getId();
                it.getName();
                fragment.selectedServerId = it.getId();
                MapServerMarkersOverlay mapServerMarkersOverlay = fragment.serverMarkersOverlay;
                // All of branch 0 needs the markers overlay; without it the method throws before
                // the panel is touched, although selectedServerId has already been overwritten.
                if (mapServerMarkersOverlay != null) {
                    mapServerMarkersOverlay.setSelectedServer(fragment.selectedServerId);
                    fragment.centerMapOn(it.getLongitude(), it.getLatitude());
                    // Inflate the selected-server panel on first use.
                    if (fragment.layoutSelected == null) {
                        SystemClock.elapsedRealtime();
                        ViewStub viewStub = fragment.selectedLayoutStub;
                        // The stub is used when present; when it is absent, the panel is looked up
                        // in the fragment's view instead, and requireView throws if the fragment
                        // has no view.
                        View findViewById = viewStub != null ? viewStub.inflate() : null;
                        if (findViewById == null) {
                            findViewById = fragment.requireView().findViewById(R.id.layoutSelected);
                        }
                        // The panel and its child views are cached on the fragment, so later taps
                        // skip this block and reuse them.
                        fragment.layoutSelected = (LinearLayout) findViewById;
                        fragment.selectedFlag = (ImageView) findViewById.findViewById(R.id.imgSelectedCountryFlag);
                        LinearLayout linearLayout = fragment.layoutSelected;
                        if (linearLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutSelected");
                            throw null;
                        }
                        fragment.selectedCountryView = (TextView) linearLayout.findViewById(R.id.tvSelectedCountry);
                        LinearLayout linearLayout2 = fragment.layoutSelected;
                        if (linearLayout2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutSelected");
                            throw null;
                        }
                        fragment.selectedServerView = (TextView) linearLayout2.findViewById(R.id.tvSelectedServer);
                        LinearLayout linearLayout3 = fragment.layoutSelected;
                        if (linearLayout3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutSelected");
                            throw null;
                        }
                        Button btnSelectedQuickConnect = (Button) linearLayout3.findViewById(R.id.btnSelectedQuickConnect);
                        if (btnSelectedQuickConnect == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnSelectedQuickConnect");
                            throw null;
                        }
                        // The panel's quick-connect button is wired to HomeClickListener with code
                        // 14 once, at inflation.
                        btnSelectedQuickConnect.setOnClickListener(new HomeClickListener(fragment, 14));
                    }
                    TextView textView = fragment.selectedCountryView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvSelectedCountry");
                        throw null;
                    }
                    ArrayList<RecentServer> arrayList2 = HomeFragment.sessionEvents;
                    // parseLocation splits the location name into a pair; the first part goes to
                    // the country line.
                    textView.setText((CharSequence) ServerHelper.parseLocation(it.getName(), null).getFirst());
                    TextView textView2 = fragment.selectedServerView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvSelectedServer");
                        throw null;
                    }
                    CharSequence server = (CharSequence) ServerHelper.parseLocation(it.getName(), null).getSecond();
                    // When the second part is empty, the full location name is shown as the server
                    // line instead.
                    if (server.length() == 0) {
                        server = it.getName();
                    }
                    textView2.setText(server);
                    try {
                        String countryCode = it.getCountryCode();
                        // An empty country code is replaced with "US" before the flag lookup.
                        if (countryCode.length() == 0) {
                            countryCode = "US";
                        }
                        int flagResId = ServerHelper.getFlagResId(countryCode);
                        ImageView imageView = fragment.selectedFlag;
                        if (imageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("imgSelectedCountryFlag");
                            throw null;
                        }
                        imageView.setImageResource(flagResId);
                    } catch (Exception e) {
                        ImageView imageView2 = fragment.selectedFlag;
                        if (imageView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("imgSelectedCountryFlag");
                            throw null;
                        }
                        imageView2.setImageResource(R.drawable.ic_launcher_foreground);
                    }
                    LinearLayout linearLayout4 = fragment.layoutSelected;
                    if (linearLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutSelected");
                        throw null;
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE, so the selected panel takes the place
                    // of the unprotected layout.
                    linearLayout4.setVisibility(0);
                    View layoutUnprotected = fragment.layoutUnprotected;
                    // Unlike the deselect action in HomeActionLambda, a missing unprotected layout
                    // here throws instead of being skipped.
                    if (layoutUnprotected != null) {
                        layoutUnprotected.setVisibility(8);
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("layoutUnprotected");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                throw null;
            default:
                // Any non-zero branch expects a String; any other argument type fails this cast.
                String it2 = (String) obj;
                ArrayList<RecentServer> arrayList4 = HomeFragment.sessionEvents;
                fragment.onCountrySelected(it2);
                return unit;
        }
    }
}
