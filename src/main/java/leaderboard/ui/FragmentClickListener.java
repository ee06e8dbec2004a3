package leaderboard.ui;

import android.view.View;


import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.tv.TvLocationsFragment;

import java.util.ArrayList;

import app.shared.SwitchCallback;

/**
 * One listener shared by several screens. caseIndex picks the action, and target must be the type
 * that case casts to, or the click throws ClassCastException.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public FragmentClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        // Any index above 3 is treated as the TV locations case.
        switch (this.caseIndex) {
            case 1:
                SwitchCallback switchCallback = (SwitchCallback) obj;
                ArrayList arrayList = HomeFragment.cachedItems;
                switchCallback.invoke(view);
                return;
            default:
                ((TvLocationsFragment) obj).loadLocations();
                return;
        }
    }
}
