/*
 * RecyclerView holder for one shield list row. The binding's root is the item view, and the
 * binding is kept so the row's views can be filled.
 */
package de.blinkt.openvpn.fragments.antivirus;


import de.blinkt.openvpn.databinding.ItemShieldListRowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ShieldRowHolder extends RecyclerView.ViewHolder {
    public final ItemShieldListRowBinding binding;

    public ShieldRowHolder(ItemShieldListRowBinding itemShieldListRowBinding) {
        super(itemShieldListRowBinding.root);
        this.binding = itemShieldListRowBinding;
    }
}
