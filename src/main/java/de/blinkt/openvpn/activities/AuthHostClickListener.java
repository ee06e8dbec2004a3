/*
 * Handles a click for an AuthHostActivity view, with kind choosing the action: kinds 0 and 1 call
 * the activity pager's c method with index 0 or 1 and true, and any other kind passes the activity
 * to AttributionState.open.
 */
package de.blinkt.openvpn.activities;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import attribution.AttributionState;

public final class AuthHostClickListener implements View.OnClickListener {
    /**
     * Set once at construction; only 0 and 1 reach the pager, and every other value falls to the
     * default branch.
     */
    public final int kind;
    public final AuthHostActivity activity;

    public AuthHostClickListener(AuthHostActivity authHostActivity, int kind) {
        this.kind = kind;
        this.activity = authHostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ViewPager2 viewPager2 = this.activity.pager;
                if (viewPager2 != null) {
                    viewPager2.c(0, true);
                    return;
                } else {
                    // If pager is still null, H is called with the field name, and throw null
                    // raises a NullPointerException if H returns.
                    qi.k_2.H("pager");
                    throw null;
                }
            case 1:
                ViewPager2 viewPager22 = this.activity.pager;
                if (viewPager22 != null) {
                    viewPager22.c(1, true);
                    return;
                } else {
                    qi.k_2.H("pager");
                    throw null;
                }
            default:
                AttributionState.open(this.activity);
                return;
        }
    }
}
