package achievements;

import androidx.recyclerview.widget.i2_2;

import de.blinkt.openvpn.databinding.ItemAchHeaderBinding;

/**
 * Holds the header binding, whose root serves as the item view.
 */
public final class HeaderViewHolder extends i2_2 {
    public final ItemAchHeaderBinding binding;

    public HeaderViewHolder(ItemAchHeaderBinding itemAchHeaderBinding) {
        super(itemAchHeaderBinding.root);
        this.binding = itemAchHeaderBinding;
    }
}
