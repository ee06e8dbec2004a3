/*
 * Holds the title TextView of a header row in the auto-connect list, found once by id in the
 * constructor, together with the adapter that owns the row.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter;

import io.securevpn.android.R;

public final class AutoConnectHeaderViewHolder extends RecyclerView.ViewHolder {

    public final AutoConnectCountriesAdapter adapter;

    public final TextView titleView;

    public AutoConnectHeaderViewHolder(AutoConnectCountriesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View title = view.findViewById(R.id.textViewServerName);
        this.titleView = (TextView) title;
    }
}
