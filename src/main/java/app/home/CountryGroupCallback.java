package app.home;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.feature.home.SearchFragment;
import de.blinkt.openvpn.vpnservice.model.Server;

import java.util.Collections;

/**
 * Pairs a selectability check with a selection callback for a CountryGroup.
 */
public interface CountryGroupCallback {
    boolean isSelectable();

    void onGroupSelected(CountryGroup group, String countryName);

    /** The search screen's country row: the country connects as the country list's would. */
    default void onCountrySelected(CountryGroup group) {
        onGroupSelected(group, "search");
    }

    /** The search screen's server row: the one server, as a group of its country. */
    default void onServerSelected(boolean flag, Server server) {
        onGroupSelected(SearchFragment.Companion.groupByCountry(Collections.singletonList(server)).get(0), "search");
    }
}
