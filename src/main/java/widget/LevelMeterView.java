/*
 * Handles a click on a city divider's chevron in CountryAdapter's list. It toggles that city's key
 * in the adapter's expandedCities, then rebuilds the rows and redraws the whole list.
 */
package widget;

import android.view.View;

import app.ui.list.CityDividerItem;

import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

/** Kind 19: the chevron of a city divider opens or closes that city's server rows. */
public final class LevelMeterView implements View.OnClickListener {
    public final CountryAdapter adapter;
    public final int kind;
    public final Object item;

    public LevelMeterView(CountryAdapter adapter, int kind, Object item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        CityDividerItem city = (CityDividerItem) this.item;
        String key = CountryAdapter.cityKey(city.countryCode, city.cityName);
        // remove reports whether the key was there, so one call both closes an open city and tells
        // when a closed one must be opened.
        if (!this.adapter.expandedCities.remove(key)) {
            this.adapter.expandedCities.add(key);
        }
        this.adapter.rebuildRows();
        this.adapter.notifyDataSetChanged();
    }
}
