package app.home;

import de.blinkt.openvpn.activities.data.CountryGroup;

/**
 * Pairs a selectability check with a selection callback for a CountryGroup.
 */
public interface CountryGroupCallback {
    boolean isSelectable();

    void onGroupSelected(CountryGroup group, String countryName);
}
