package de.blinkt.openvpn.fragments;

import android.widget.CompoundButton;

import shield.ShieldUiState;

/** The Shield tab's switches: 0 the shield itself, 1 a notification per block, 2 the weekly report. */
public final class ShieldSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ShieldFragment fragment;
    public final int kind;

    public ShieldSwitchListener(ShieldFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A switch set to the state already shown (ShieldLoadBlock) changes nothing.
        ShieldUiState shown = fragment.getViewModel().getUiState().getValue();
        if (shown.isLoaded() && isChecked == (kind == 0 ? shown.getEnabled() : kind == 1 ? shown.getNotifyOnBlock() : shown.getWeeklyReport())) return;
        switch (kind) {
            case 0:
                fragment.getViewModel().setShieldEnabled(isChecked);
                break;
            case 1:
                fragment.getViewModel().setNotifyOnBlock(isChecked);
                break;
            default:
                fragment.getViewModel().setWeeklyReport(isChecked);
                break;
        }
    }
}
