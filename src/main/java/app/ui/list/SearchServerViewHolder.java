/*
 * Holds the server name TextView of a server row in the search results, looked up once by id,
 * together with the SearchResultsAdapter that owns the row.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter;

import io.securevpn.android.R;

public final class SearchServerViewHolder extends RecyclerView.ViewHolder {

    public final SearchResultsAdapter searchAdapter;

    public final TextView serverNameView;

    public SearchServerViewHolder(SearchResultsAdapter adapter, View itemView) {
        super(itemView);

        this.searchAdapter = adapter;

        View textServerName = itemView.findViewById(R.id.textViewServerName);
        this.serverNameView = (TextView) textServerName;
    }
}
