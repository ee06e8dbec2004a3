package de.blinkt.openvpn.fragments.antivirus;

import androidx.recyclerview.widget.i2_2;

import de.blinkt.openvpn.databinding.ItemShieldListRowBinding;

/**
 * Uses the same row binding as ShieldRowHolder, with its root passed the same way.
 */
public final class ShieldRowHolderAlt extends i2_2 {
    public final ItemShieldListRowBinding binding;

    public ShieldRowHolderAlt(ItemShieldListRowBinding itemShieldListRowBinding) {
        super(itemShieldListRowBinding.root);
        this.binding = itemShieldListRowBinding;
    }
}
