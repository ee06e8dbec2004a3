/*
 * ViewHolder for a TV location row that keeps the owning TvLocationAdapter and the row binding,
 * using the binding's root view as the item view.
 */
package app.tv.home;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.TvLocationRowBinding;
import de.blinkt.openvpn.tv.TvLocationAdapter;

public final class TvLocationViewHolder extends RecyclerView.ViewHolder {

    public final TvLocationAdapter adapter;
    public final TvLocationRowBinding binding;

    public TvLocationViewHolder(TvLocationAdapter adapter, TvLocationRowBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
