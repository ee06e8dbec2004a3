package de.blinkt.openvpn.fragments.antivirus;

import androidx.recyclerview.widget.i2_2;

import de.blinkt.openvpn.databinding.ItemShieldListRowBinding;

/**
 * Keeps the row binding. Its root becomes the holder's item view.
 */
public final class ShieldRowHolder extends i2_2 {
    public final ItemShieldListRowBinding binding;

    public ShieldRowHolder(ItemShieldListRowBinding itemShieldListRowBinding) {
        super(itemShieldListRowBinding.root);
        this.binding = itemShieldListRowBinding;
    }
}
