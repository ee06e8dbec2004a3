/*
 * Holds the views of one server row in CountryAdapter: a location icon, a connecting progress bar,
 * the server label, its load percentage and a status text. Each is looked up once by id in the
 * constructor and kept in a final field next to the owning adapter.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

import io.securevpn.android.R;

public final class CountryServerViewHolder extends RecyclerView.ViewHolder {

    public final CountryAdapter adapter;

    public final TextView labelView;

    public final ImageView locationIcon;

    public final ProgressBar loadingProgress;

    public final TextView loadPercentView;

    public final TextView statusView;

    public CountryServerViewHolder(CountryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View location = view.findViewById(R.id.imgServerLocation);
        this.locationIcon = (ImageView) location;
        // The cast throws ClassCastException if this id belongs to a view that is not a
        // ProgressBar.
        View progress = view.findViewById(R.id.progressServerConnecting);
        this.loadingProgress = (ProgressBar) progress;
        View label = view.findViewById(R.id.tvServerLabel);
        this.labelView = (TextView) label;
        View loadPercent = view.findViewById(R.id.tvServerLoadPercent);
        this.loadPercentView = (TextView) loadPercent;
        View status = view.findViewById(R.id.tvServerStatus);
        this.statusView = (TextView) status;
    }
}
