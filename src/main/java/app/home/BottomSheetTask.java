/*
 * Runnable that sets up a home-screen bottom sheet in one of two ways, chosen by mode. Mode 0
 * hands the fixed top bar's height and then the value 6 to the behavior. Any other mode first
 * calls prepareSheetExpand and then hands 3 to the behavior, but only when y() is true, z() is
 * false and d0 is non-null. All three fields are fixed at construction and read only when run
 * executes.
 */
package app.home;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.blinkt.openvpn.feature.home.HomeFragment;

import java.util.ArrayList;

public final class BottomSheetTask implements Runnable {
    /**
     * Selects the branch in run: 0 for the top-bar setup, and every other value for the expand
     * path.
     */
    public final int mode;
    public final HomeFragment fragment;
    public final BottomSheetBehavior behavior;

    public BottomSheetTask(HomeFragment fragment, BottomSheetBehavior behavior, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.behavior = behavior;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        BottomSheetBehavior bottomSheet = this.behavior;
        HomeFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                View fixedTopBar = fragment.fixedTopBar;
                // A missing top bar is not tolerated: ri.k_2.F is followed by throw null, so run
                // ends with a NullPointerException instead of sizing the sheet.
                if (fixedTopBar == null) {
                    ri.k_2.F("fixedTopBar");
                    throw null;
                }
                bottomSheet.I(fixedTopBar.getHeight());
                bottomSheet.M(6);
                break;
            }
            default:
                ArrayList arrayList = HomeFragment.sharedItems;
                if (fragment.y() && !fragment.z() && fragment.d0 != null) {
                    fragment.prepareSheetExpand();
                    // On this path the behavior may be null. In that case prepareSheetExpand has
                    // still run, but nothing is passed to the sheet.
                    if (bottomSheet != null) {
                        bottomSheet.M(3);
                        break;
                    }
                }
                break;
        }
    }
}
