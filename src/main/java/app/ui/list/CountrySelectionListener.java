/*
 * Handles a tap on a country row in either the auto-connect list or the search results. It flips
 * the row's position in the owning adapter's expandedCountries set, rebuilds and refreshes that
 * adapter's items, then hands the CountryGroup to the adapter's menu callback. The selected flag
 * and the position are captured when the listener is built, so a click acts on the state as it was
 * at bind time.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter;
import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter;

import java.util.Set;

public final class CountrySelectionListener implements View.OnClickListener {

    public final CountryGroup countryGroup;

    /**
     * Picks the owner's type: 0 needs an AutoConnectCountriesAdapter and any other value needs a
     * SearchResultsAdapter. A mismatch throws ClassCastException at the cast.
     */
    public final int mode;

    public final RecyclerView.Adapter<?> owner;

    public final int position;

    /**
     * Whether the position was expanded at bind time. On click, true removes it from the set and
     * false adds it.
     */
    public final boolean selected;

    public CountrySelectionListener(boolean selected, RecyclerView.Adapter<?> owner, int position, CountryGroup countryGroup, int mode) {

        this.mode = mode;

        this.owner = owner;

        this.selected = selected;

        this.position = position;

        this.countryGroup = countryGroup;
    }

    /** Toggles the expanded state of a country row; mode 0 is the auto-connect list, any other mode the search results. */
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AutoConnectCountriesAdapter autoConnectCountriesAdapter = (AutoConnectCountriesAdapter) this.owner;
                Set<Integer> expanded = autoConnectCountriesAdapter.expandedCountries;
                boolean wasSelected = this.selected;
                int index = this.position;
                if (wasSelected) {
                    // position is boxed to Integer, so this removes that value from the Set rather
                    // than an index. For example, position 3 removes the entry 3, and removing an
                    // absent entry leaves the set unchanged.
                    expanded.remove(index);
                } else {
                    expanded.add(index);
                }
                // The set changes first, then the rebuild and the refresh run, and the menu
                // callback runs last, after the items have been rebuilt.
                autoConnectCountriesAdapter.rebuildVisibleItems();
                autoConnectCountriesAdapter.refreshItems();
                CountryGroup countryGroup = this.countryGroup;
                autoConnectCountriesAdapter.onCountryMenuClick.invoke(countryGroup);
                return;
            default:
                SearchResultsAdapter searchResultsAdapter = (SearchResultsAdapter) this.owner;
                Set<Integer> searchExpanded = searchResultsAdapter.expandedCountries;
                boolean searchSelected = this.selected;
                int searchIndex = this.position;
                if (searchSelected) {
                    searchExpanded.remove(searchIndex);
                } else {
                    searchExpanded.add(searchIndex);
                }
                searchResultsAdapter.rebuildDisplayItems();
                searchResultsAdapter.refreshItems();
                CountryGroup searchGroup = this.countryGroup;
                searchGroup.getCountryName();
                searchExpanded.contains(searchIndex);
                searchResultsAdapter.countryMenuClickHandler.invoke(searchGroup);
                return;
        }
    }
}
