/*
 * Keeps MainActivity's back-press callback enabled only while the selected tab index is above 0
 * and the fragment back stack is empty, and rechecks this on every back stack change.
 */
package de.blinkt.openvpn.activities;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;


public final class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {

    public final MainActivity activity;

    public BackStackChangedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // FragmentManager.OnBackStackChangedListener
    public final void onBackStackChanged() {
        MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
        MainActivity mainActivity = this.activity;
        OnBackPressedCallback callback = mainActivity.backPressedCallback;
        // If the callback has not been created yet, nothing changes. For example, selectedTab 2
        // with one back stack entry disables the callback.
        if (callback != null) {
            callback.setEnabled(mainActivity.selectedTab > 0 && mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        }
    }
}
