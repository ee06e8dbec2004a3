/*
 * Holds the views of a country row for CountryAdapter: the flag and its border, a connecting
 * progress bar, the name, the city count, the more icon, and a connected badge with a dot and a
 * label. All lookups happen once in the constructor, which also attaches the more icon's click
 * listener, so binding code only has to fill the views. dpToPx turns sizes in dp into pixels for
 * the current screen.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.attach.ClickDispatcher;

import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

import io.securevpn.android.R;

public final class CountryViewHolder extends RecyclerView.ViewHolder {

    public final CountryAdapter adapter;

    public final View badgeView;

    public final View borderView;

    public final TextView cityCountView;

    public final TextView connectedLabelView;

    public final TextView countryNameView;

    public final View dotView;

    public final ImageView flagView;

    public final ImageView moreView;

    public final ProgressBar progressBar;

    public CountryViewHolder(CountryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View flag = view.findViewById(R.id.imgFlag);
        this.flagView = (ImageView) flag;
        View border = view.findViewById(R.id.viewCountryFlagBorder);
        // The border, badge and dot are kept as plain Views without casts.
        this.borderView = border;
        View progress = view.findViewById(R.id.progressBarConnecting);
        this.progressBar = (ProgressBar) progress;
        View countryName = view.findViewById(R.id.tvCountry);
        this.countryNameView = (TextView) countryName;
        View cityCount = view.findViewById(R.id.tvCityCount);
        this.cityCountView = (TextView) cityCount;
        View more = view.findViewById(R.id.imgMore);
        this.moreView = (ImageView) more;
        View badge = view.findViewById(R.id.layoutCountryConnectedBadge);
        this.badgeView = badge;
        View dot = view.findViewById(R.id.viewCountryConnectedDot);
        this.dotView = dot;
        View connectedLabel = view.findViewById(R.id.tvCountryConnectedLabel);
        TextView textView = (TextView) connectedLabel;
        this.connectedLabelView = textView;
        ImageView moreButton = this.moreView;
        // The listener is set once here and carries this holder and the adapter, so it stays
        // attached when the holder is recycled and rebound. moreView must be non-null, or this
        // line throws.
        moreButton.setOnClickListener(new ClickDispatcher(this, 20, adapter));
    }

    /** Converts a dp value to pixels using the display density of the item view. */
    public final int dpToPx(int dp) {
        // Multiplies by the density and truncates toward zero: 3 dp at density 2.75 gives 8.25,
        // which becomes 8.
        return (int) (((float) dp) * this.itemView.getContext().getResources().getDisplayMetrics().density);
    }
}
