/*
 * Holds the views of a city divider row for CountryAdapter: the label, the chevron image and the
 * connected-dot view, each found once by id in the constructor. The dot is stored as a plain View
 * without a cast, so any view type under that id is accepted.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

import io.securevpn.android.R;

public final class CityDividerViewHolder extends RecyclerView.ViewHolder {

    public final CountryAdapter adapter;

    public final View connectedDot;

    public final ImageView chevronView;

    public final TextView labelView;

    public CityDividerViewHolder(CountryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View label = view.findViewById(R.id.tvCityDividerLabel);
        this.labelView = (TextView) label;
        View chevron = view.findViewById(R.id.imgCityChevron);
        this.chevronView = (ImageView) chevron;
        View dot = view.findViewById(R.id.viewCityConnectedDot);
        this.connectedDot = dot;
    }
}
