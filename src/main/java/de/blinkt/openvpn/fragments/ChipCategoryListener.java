package de.blinkt.openvpn.fragments;

import android.widget.CompoundButton;

import de.blinkt.openvpn.fragments.antivirus.BlockCategory;

/** A category chip of the Shield tab: checking it saves that the category is blocked. */
public final class ChipCategoryListener implements CompoundButton.OnCheckedChangeListener {
    public final ShieldFragment fragment;
    public final BlockCategory category;

    public ChipCategoryListener(ShieldFragment fragment, BlockCategory category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A chip set to the state already shown (ShieldLoadBlock) changes nothing.
        Boolean shown = fragment.getViewModel().getUiState().getValue().getCategories().get(category);
        if (shown != null && shown == isChecked) return;
        fragment.getViewModel().setCategoryEnabled(category, isChecked);
    }
}
