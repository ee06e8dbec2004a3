package de.blinkt.openvpn.activities;

import androidx.activity.q_2;
import androidx.fragment.app.r0_2;

/**
 * Enables the back callback only when selectedTab is above 0 and E() returns 0. A null callback is
 * skipped.
 */
public final class BackStackChangedListener implements r0_2 {

    public final MainActivity activity;

    public BackStackChangedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // androidx.fragment.app.r0_2
    public final void onBackStackChanged() {
        MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
        MainActivity mainActivity = this.activity;
        q_2 callback = mainActivity.backPressedCallback;
        if (callback != null) {
            callback.b(mainActivity.selectedTab > 0 && mainActivity.getSupportFragmentManager().E() == 0);
        }
    }
}
