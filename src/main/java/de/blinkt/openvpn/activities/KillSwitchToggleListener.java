package de.blinkt.openvpn.activities;

import android.widget.CompoundButton;

import de.blinkt.openvpn.tv.TvAccountFragment;

/**
 * A switch listener the shrinker merged by kind. Kind 6 is the TV account screen's kill switch: a
 * change by the user (not the screen filling in the stored value) saves and applies the setting.
 */
public final class KillSwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public KillSwitchToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (kind == 6) {
            TvAccountFragment fragment = (TvAccountFragment) target;
            if (!fragment.initialized) {
                TvAccountFragment.setKillSwitch(fragment.requireContext(), isChecked);
            }
        }
    }
}
