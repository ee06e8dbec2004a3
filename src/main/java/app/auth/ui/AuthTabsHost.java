package app.auth.ui;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The sign-in screen that holds the login and sign-up tabs under a collapsing app bar; the
 * fragments scroll it to keep a focused field above the keyboard.
 */
public interface AuthTabsHost {
    AppBarLayout getAppBar();

    AppBarLayout.Behavior getAppBarBehavior();

    /** Collapses the app bar towards target pixels and returns the offset applied. */
    int scrollAppBarTo(int target);
}
