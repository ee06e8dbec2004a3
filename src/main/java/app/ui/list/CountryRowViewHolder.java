/*
 * Holds the views of a country row for AutoConnectCountriesAdapter: flag, country name, city count
 * and more icon. Each is found once by id in the constructor and kept in a final field next to the
 * adapter.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter;

import io.securevpn.android.R;

public final class CountryRowViewHolder extends RecyclerView.ViewHolder {

    public final AutoConnectCountriesAdapter adapter;

    public final TextView cityCountView;

    public final TextView countryNameView;

    public final ImageView flagView;

    public final ImageView moreView;

    public CountryRowViewHolder(AutoConnectCountriesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // findViewById returns null when the inflated layout has no such id, and the field then
        // stays null.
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
