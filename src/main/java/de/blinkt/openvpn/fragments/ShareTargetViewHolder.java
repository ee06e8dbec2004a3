package de.blinkt.openvpn.fragments;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.ItemShareTargetBinding;

/** One row of the app share sheet's target grid (ShareTargetAdapter): its icon and label. */
final class ShareTargetViewHolder extends RecyclerView.ViewHolder {
    public final ItemShareTargetBinding binding;

    ShareTargetViewHolder(ItemShareTargetBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
