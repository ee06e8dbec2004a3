/*
 * Keeps the auth screen's tab header in step with a two-page ViewPager2. onPageScrolled passes a
 * fractional page position to AuthHostActivity.applyTabOffset to move the indicator and labels.
 * When a swipe starts the keyboard is hidden, and when the pager settles insets are requested
 * again. onPageSelected stores the new page in activity.selectedPage and logs a Login or Signup
 * screen view only when the page has actually changed.
 */
package de.blinkt.openvpn.activities;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import app.shared.Analytics;

public final class AuthPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final AuthHostActivity activity;
    public final View tabIndicator;
    public final TextView firstTabLabel;
    public final TextView secondTabLabel;

    public AuthPageChangeListener(AuthHostActivity authHostActivity, View view, TextView textView, TextView textView2) {
        this.activity = authHostActivity;
        this.tabIndicator = view;
        this.firstTabLabel = textView;
        this.secondTabLabel = textView2;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        AuthHostActivity authHostActivity = this.activity;
        // State 0 is ViewPager2.SCROLL_STATE_IDLE; dragging and settling states fall through to
        // hide the keyboard.
        if (state == 0) {
            ViewPager2 viewPager2 = authHostActivity.pager;
            ViewCompat.requestApplyInsets(viewPager2);
            return;
        }
        Window window = authHostActivity.getWindow();
        View decorView = authHostActivity.getWindow().getDecorView();
        // The compat controller picks the implementation for the running API level.
        WindowCompat.getInsetsController(window, decorView).hide(WindowInsetsCompat.Type.ime());
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AuthHostActivity authHostActivity = this.activity;
        FrameLayout frameLayout = authHostActivity.authTabs;
        View view = this.tabIndicator;
        TextView textView = this.firstTabLabel;
        TextView textView2 = this.secondTabLabel;
        // Adding the offset gives a continuous value; for example, halfway from page 0 to page 1
        // is 0.5.
        AuthHostActivity.applyTabOffset(authHostActivity, frameLayout, view, textView, textView2, position + positionOffset);
    }

    @Override
    public final void onPageSelected(int position) {
        AuthHostActivity authHostActivity = this.activity;
        // Compared with the stored page, so a repeated callback for the current page logs nothing.
        if (position == authHostActivity.selectedPage) {
            return;
        }
        authHostActivity.selectedPage = position;
        // Page 0 logs Login; any other position logs Signup.
        if (position == 0) {
            Analytics.logScreenView("Login", "AuthHostActivity");
            return;
        }
        Analytics.logScreenView("Signup", "AuthHostActivity");
    }
}
