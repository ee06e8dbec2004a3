/*
 * Holds the text view of a section header in the search results, found by the platform id
 * android.R.id.text1, together with the SearchResultsAdapter that created it.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter;

public final class SearchHeaderViewHolder extends RecyclerView.ViewHolder {

    public final SearchResultsAdapter adapter;

    public final TextView textView;

    public SearchHeaderViewHolder(SearchResultsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        View text = view.findViewById(android.R.id.text1);
        this.textView = (TextView) text;
    }
}
