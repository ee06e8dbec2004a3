/*
 * Click listener for a country's more icon in the auto-connect list. It keeps the adapter, the
 * country group and a mode, and on click passes the group to the adapter's onCountryClick
 * callback.
 */
package app.ui.list;

import android.view.View;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter;

public final class CountryMoreClickListener implements View.OnClickListener {

    public final int mode;

    public final AutoConnectCountriesAdapter adapter;

    public final CountryGroup countryGroup;

    public CountryMoreClickListener(AutoConnectCountriesAdapter autoConnectCountriesAdapter, CountryGroup countryGroup, int mode) {

        this.mode = mode;

        this.adapter = autoConnectCountriesAdapter;

        this.countryGroup = countryGroup;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 and every other mode run the same call, so the mode value does not change the
        // outcome.
        switch (this.mode) {
            case 0: {
                CountryGroup countryGroup = this.countryGroup;

                this.adapter.onCountryClick.invoke(countryGroup);
                return;
            }
            default: {
                CountryGroup countryGroup = this.countryGroup;

                this.adapter.onCountryClick.invoke(countryGroup);
                return;
            }
        }
    }
}
