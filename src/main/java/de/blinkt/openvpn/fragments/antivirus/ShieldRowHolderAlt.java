/*
 * Second RecyclerView holder over the same row binding. Its root becomes the item view, and the
 * binding stays available for filling the row.
 */
package de.blinkt.openvpn.fragments.antivirus;


import de.blinkt.openvpn.databinding.ItemShieldListRowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ShieldRowHolderAlt extends RecyclerView.ViewHolder {
    public final ItemShieldListRowBinding binding;

    public ShieldRowHolderAlt(ItemShieldListRowBinding itemShieldListRowBinding) {
        super(itemShieldListRowBinding.root);
        this.binding = itemShieldListRowBinding;
    }
}
