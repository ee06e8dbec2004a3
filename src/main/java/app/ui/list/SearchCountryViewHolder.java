/*
 * Holds the views of a country row in the search results: flag, name, city count and more icon.
 * They are looked up once in the constructor and kept with the owning SearchResultsAdapter. dpToPx
 * converts sizes from dp to pixels using the item view's density.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter;

import io.securevpn.android.R;

public final class SearchCountryViewHolder extends RecyclerView.ViewHolder {

    public final SearchResultsAdapter adapter;

    public final TextView cityCountView;

    public final TextView countryNameView;

    public final ImageView flagView;

    public final ImageView moreView;

    public SearchCountryViewHolder(SearchResultsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        View flag = view.findViewById(R.id.imgFlag);
        this.flagView = (ImageView) flag;

        View countryName = view.findViewById(R.id.tvCountry);
        this.countryNameView = (TextView) countryName;

        View cityCount = view.findViewById(R.id.tvCityCount);
        this.cityCountView = (TextView) cityCount;

        View more = view.findViewById(R.id.imgMore);
        this.moreView = (ImageView) more;
    }

    /** Converts a dp value to pixels using the display density of the item view. */
    public final int dpToPx(int dp) {
        // The float product is cast to int, which truncates: 10 dp at density 1.5 gives 15, while
        // 5 dp at 1.75 gives 8.75 and becomes 8.
        return (int) (((float) dp) * this.itemView.getContext().getResources().getDisplayMetrics().density);
    }
}
