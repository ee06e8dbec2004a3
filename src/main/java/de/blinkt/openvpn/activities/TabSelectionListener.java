/*
 * Connects MainActivity to the bottom navigation and the AndroidX splash screen. A tab tap
 * switches tabs with the flag true, and the splash stays on screen until the activity is marked
 * resumed. On splash exit, an exit sequence is played while the notification primer is pending.
 * Otherwise the splash is removed, the activity is marked started, the launch is recorded when the
 * conditions hold, the paywall is tried and home selection is posted.
 */
package de.blinkt.openvpn.activities;

import callbacks.ActivityCallback;
import de.blinkt.openvpn.ui.CurvedBottomNav;
import de.blinkt.openvpn.ui.splash.SplashExitSequence;
import launch.LaunchTracker;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;
import kotlin.jvm.internal.Intrinsics;

public final class TabSelectionListener implements CurvedBottomNav.OnTabSelectedListener, SplashScreen.KeepOnScreenCondition, SplashScreen.OnExitAnimationListener {
    public final MainActivity activity;

    public TabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // de.blinkt.openvpn.ui.CurvedBottomNav.OnTabSelectedListener
    public void onTabSelected(int i) {
        MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
        this.activity.switchTab(i, true);
    }

    @Override // SplashScreen.KeepOnScreenCondition
    public boolean shouldKeepOnScreen() {
        return !this.activity.resumed;
    }

    @Override // SplashScreen.OnExitAnimationListener
    public void onSplashScreenExit(SplashScreenViewProvider provider) {
        MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
        Intrinsics.checkNotNullParameter(provider, "provider");
        // While the primer is pending and the activity is not finishing, the provider goes to the
        // exit sequence with an ActivityCallback of kind 3. The provider is not removed here, and
        // the startup steps below are skipped.
        if (this.activity.notifPrimerPending && !this.activity.isFinishing()) {
            MainActivity mainActivity = this.activity;
            mainActivity.splashExitSequence = SplashExitSequence.Companion.play(mainActivity, provider, new ActivityCallback(mainActivity, 3));
            return;
        }
        provider.remove();
        this.activity.started = true;
        MainActivity mainActivity2 = this.activity;
        if (!mainActivity2.notifPrimerPending && mainActivity2.initialized && !mainActivity2.isColdStartPaywallShown()) {
            LaunchTracker.record("splash removed");
        }
        this.activity.maybeShowPaywall();
        // Posting to the decor view defers selectHomeIfReady to a later main-thread message
        // instead of running it inside this callback.
        this.activity.getWindow().getDecorView().post(new MainActionRunnable(this.activity, 0));
    }
}
