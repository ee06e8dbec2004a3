/*
 * A two-argument callback shared by the split-tunnel and country-list screens, where kind picks
 * the behaviour and target holds the object it works on. Kind 0 publishes the activity's selected
 * packages as an OK result. Kind 1 orders two country groups using a rank map held in target. Any
 * other kind handles a tap on a country group in CountryListFragment: all-premium groups are
 * reported as blocked, and other groups launch CountryGroupCoroutine with a display name and a
 * GroupTapCallback.
 */
package de.blinkt.openvpn.activities;

import android.content.Intent;
import android.util.Log;

import core.GroupTapCallback;
import countries.CountryGroupCoroutine;
import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;
import app.serverlist.PremiumAccessKt;
import util.AppLog;

import java.util.ArrayList;
import java.util.Map;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;

public final class CountryListCallbacks implements Function2 {
    public final int kind;
    public final Object target;

    public CountryListCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        String name;
        String name2;
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        String str = "";
        String str2 = null;
        Object obj = this.target;
        switch (i) {
            case 0:
                SplitTunnelAppsActivity splitTunnelAppsActivity = (SplitTunnelAppsActivity) obj;
                String str3 = (String) p0;
                ((Boolean) p1).getClass();
                Intrinsics.checkNotNullParameter(str3, "<unused var>");
                // The toggled package and its state are not used; the whole current
                // selectedPackages set is copied into a new list and set with result code -1
                // (RESULT_OK) each time, so the caller receives the selection as it was at the
                // last toggle.
                splitTunnelAppsActivity.setResult(-1, new Intent().putStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_SELECTED", new ArrayList<>(splitTunnelAppsActivity.selectedPackages)));
                return unit;
            case 1:
                CountryGroup countryGroup = (CountryGroup) p0;
                CountryGroup countryGroup2 = (CountryGroup) p1;
                // Each group's country code comes from its first server; a group with no servers
                // or a null code uses "".
                Server server = (Server) CollectionsKt.firstOrNull(countryGroup.getServers());
                if (server != null) {
                    str2 = server.getCountryCode();
                }
                if (str2 == null) {
                    str2 = "";
                }
                Server server2 = (Server) CollectionsKt.firstOrNull(countryGroup2.getServers());
                if (server2 != null && (name2 = server2.getCountryCode()) != null) {
                    str = name2;
                }
                Map map = (Map) obj;
                Integer num = (Integer) map.get(str2);
                int rankA = num != null ? num.intValue() : 0;
                Integer num2 = (Integer) map.get(str);
                // The arguments are swapped so that higher ranks sort first, and a code missing
                // from the map ranks 0. Example: with {"US"=3, "DE"=1}, compare(1, 3) gives -1, so
                // the US group sorts before the DE group; two unranked groups are ordered by
                // country name.
                int compare = Intrinsics.compare(num2 != null ? num2.intValue() : 0, rankA);
                if (compare == 0) {
                    return Integer.valueOf(countryGroup.getCountryName().compareTo(countryGroup2.getCountryName()));
                }
                return Integer.valueOf(compare);
            default:
                CountryListFragment fragment = (CountryListFragment) obj;
                CountryGroup group = (CountryGroup) p0;
                String entryPoint = (String) p1;
                Intrinsics.checkNotNullParameter(group, "group");
                Intrinsics.checkNotNullParameter(entryPoint, "source");
                group.getCountryName();
                group.getServers().size();
                // An all-premium group never launches the coroutine: the tap is logged and
                // reported with the first server's country code (the literal "null" when there is
                // none), and the list stays open.
                if (PremiumAccessKt.isAllPremium(group.getServers())) {
                    Log.i("CountryListFragment", AppLog.concat("[VMP][Premium] blocked all-premium ", entryPoint, " tap: ", group.getCountryName(), " \u2192 paywall (list stays open)"));
                    Server server3 = (Server) CollectionsKt.firstOrNull(group.getServers());
                    String code = server3 != null ? server3.getCountryCode() : null;
                    if (code == null) {
                        code = "null";
                    }
                    fragment.reportPremiumServerBlocked("group", code, entryPoint);
                    return unit;
                }
                // For "city_row" taps, the name is the first server's displayCity, falling back to
                // the country name when that city is null or blank; every other source uses the
                // country name.
                if (entryPoint.equals("city_row")) {
                    Server firstServer = (Server) CollectionsKt.firstOrNull(group.getServers());
                    String city = firstServer != null ? ServerKt.displayCity(firstServer) : null;
                    if (city != null) {
                        str = city;
                    }
                    if (StringsKt.isBlank(str)) {
                        str = group.getCountryName();
                    }
                    name = str;
                } else {
                    name = group.getCountryName();
                }
                GroupTapCallback callback = new GroupTapCallback(group, entryPoint, 11);
                // Runs on the fragment's view lifecycle scope and receives the fragment, the
                // callback, the chosen name and the group.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CountryGroupCoroutine(fragment, callback, name, group, null));
                return unit;
        }
    }
}
