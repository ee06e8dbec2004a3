/*
 * RecyclerView holder that keeps a row's view binding so an adapter can reach its views. The
 * binding's root becomes the item view.
 */
package de.blinkt.openvpn.fragments.antivirus;


import de.blinkt.openvpn.databinding.ItemShieldAppBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ShieldAppViewHolder extends RecyclerView.ViewHolder {
    public final ItemShieldAppBinding binding;

    public ShieldAppViewHolder(ItemShieldAppBinding itemShieldAppBinding) {
        super(itemShieldAppBinding.root);
        this.binding = itemShieldAppBinding;
    }
}
