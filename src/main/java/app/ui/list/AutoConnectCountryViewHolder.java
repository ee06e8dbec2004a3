/*
 * Holds the views of one country row in the auto-connect country list. The flag, country name,
 * city count and more icon are looked up once in the constructor and kept in final fields,
 * together with the adapter that created the holder. Binding code can then reach all of them
 * without further lookups.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter;

import io.securevpn.android.R;

public final class AutoConnectCountryViewHolder extends RecyclerView.ViewHolder {

    public final AutoConnectCountriesAdapter adapter;

    public final TextView cityCountView;

    public final TextView countryNameView;

    public final ImageView flagView;

    public final ImageView moreView;

    public AutoConnectCountryViewHolder(AutoConnectCountriesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // Each cast throws ClassCastException if the layout gives this id to a view of another
        // type.
        View flag = view.findViewById(R.id.imgFlag);
        this.flagView = (ImageView) flag;

        View countryName = view.findViewById(R.id.tvCountry);
        this.countryNameView = (TextView) countryName;

        View cityCount = view.findViewById(R.id.tvCityCount);
        this.cityCountView = (TextView) cityCount;

        View more = view.findViewById(R.id.imgMore);
        this.moreView = (ImageView) more;
    }
}
