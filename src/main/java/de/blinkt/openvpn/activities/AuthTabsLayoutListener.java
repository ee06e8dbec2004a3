/*
 * Positions the activity's tab indicator and labels once, after the first layout pass of the view
 * this listener is attached to. It passes authTabs, the stored indicator view, both labels and the
 * activity's currentTabFraction to AuthHostActivity.applyTabOffset.
 */
package de.blinkt.openvpn.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class AuthTabsLayoutListener implements View.OnLayoutChangeListener {

    public final AuthHostActivity activity;
    public final View view;
    public final TextView firstLabel;
    public final TextView secondLabel;

    public AuthTabsLayoutListener(AuthHostActivity authHostActivity, View view, TextView textView, TextView textView2) {
        this.activity = authHostActivity;
        this.view = view;
        this.firstLabel = textView;
        this.secondLabel = textView2;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first makes it run once; without this, every later layout change
        // would compute the offset again.
        v.removeOnLayoutChangeListener(this);
        AuthHostActivity authHostActivity = this.activity;
        FrameLayout frameLayout = authHostActivity.authTabs;
        // authTabs must be assigned before the first layout, or an uninitialized-property
        // exception is thrown here.
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authTabs");
            throw null;
        }
        View indicator = this.view;
        // All three views are checked up front, so a missing view fails with a
        // NullPointerException before applyTabOffset is called.
        Intrinsics.checkNotNull(indicator);
        TextView firstLabel = this.firstLabel;
        Intrinsics.checkNotNull(firstLabel);
        TextView secondLabel = this.secondLabel;
        Intrinsics.checkNotNull(secondLabel);
        AuthHostActivity.applyTabOffset(authHostActivity, frameLayout, indicator, firstLabel, secondLabel, authHostActivity.currentTabFraction());
    }
}
