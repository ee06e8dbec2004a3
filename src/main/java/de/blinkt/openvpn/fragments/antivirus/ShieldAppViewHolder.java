package de.blinkt.openvpn.fragments.antivirus;

import androidx.recyclerview.widget.i2_2;

import de.blinkt.openvpn.databinding.ItemShieldAppBinding;

/**
 * Keeps the item binding alongside the root view it wraps.
 */
public final class ShieldAppViewHolder extends i2_2 {
    public final ItemShieldAppBinding binding;

    public ShieldAppViewHolder(ItemShieldAppBinding itemShieldAppBinding) {
        super(itemShieldAppBinding.root);
        this.binding = itemShieldAppBinding;
    }
}
