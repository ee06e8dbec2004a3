/*
 * Holds the views of a server row for ServerAdapter: the name text, a connect button kept as a
 * TextView, and a status indicator kept as a plain View. Each is looked up once in the
 * constructor.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.ServerAdapter;

import io.securevpn.android.R;

public final class ServerViewHolder extends RecyclerView.ViewHolder {

    public final ServerAdapter adapter;

    public final TextView connectButton;

    public final TextView serverNameView;

    public final View statusIndicator;

    public ServerViewHolder(ServerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        View nameView = view.findViewById(R.id.textViewServerName);
        this.serverNameView = (TextView) nameView;

        View buttonView = view.findViewById(R.id.buttonConnect);
        // The connect button's view must be a TextView or a subclass such as Button, or the cast
        // throws.
        this.connectButton = (TextView) buttonView;

        View indicatorView = view.findViewById(R.id.statusIndicator);
        this.statusIndicator = indicatorView;
    }
}
