/*
 * Holds the header item's binding and passes its root view to the view holder as the recycled item
 * view.
 */
package achievements;


import de.blinkt.openvpn.databinding.ItemAchHeaderBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final ItemAchHeaderBinding binding;

    public HeaderViewHolder(ItemAchHeaderBinding itemAchHeaderBinding) {
        super(itemAchHeaderBinding.rootView_);
        this.binding = itemAchHeaderBinding;
    }
}
