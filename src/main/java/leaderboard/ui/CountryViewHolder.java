/*
 * RecyclerView holder for one country row; it keeps the ItemCountryBinding so the adapter can
 * reach the row's views, and the binding's rootView becomes the item view.
 */
package leaderboard.ui;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.ItemCountryBinding;

public final class CountryViewHolder extends RecyclerView.ViewHolder {
    public final ItemCountryBinding binding;

    public CountryViewHolder(ItemCountryBinding itemCountryBinding) {
        super(itemCountryBinding.rootView);
        this.binding = itemCountryBinding;
    }
}
