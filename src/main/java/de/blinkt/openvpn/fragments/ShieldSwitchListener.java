package de.blinkt.openvpn.fragments;

import android.widget.CompoundButton;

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
