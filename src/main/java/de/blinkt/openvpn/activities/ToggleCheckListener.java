package de.blinkt.openvpn.activities;

import android.widget.CompoundButton;

/**
 * One listener class serves several screens. The kind value picks the branch, and target must be
 * the type that branch casts to, or a ClassCastException follows. Any kind other than 0 to 5 is
 * treated as the feedback sheet.
 * The kinds of screens still left out wait in ToggleCheckListenerPending.java.
 */
public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ToggleCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    SplitTunnelAppsActivity activity = (SplitTunnelAppsActivity) target;
                    activity.applyFilter();
                    return;
                }
        }
    }
}
