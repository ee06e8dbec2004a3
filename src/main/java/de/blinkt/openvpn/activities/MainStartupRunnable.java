/*
 * Runnable that holds two startup steps for MainActivity, chosen by kind. Kind 0 asks for the
 * notification primer unless the cold-start paywall is showing. Any other kind either starts
 * shader warmup when warmup is enabled and still pending, or marks the activity resumed, records a
 * launch entry when the conditions hold and tries to show the paywall.
 */
package de.blinkt.openvpn.activities;

import callbacks.ActivityCallback;
import de.blinkt.openvpn.ui.splash.ShaderWarmup;
import launch.LaunchTracker;
import kotlin.jvm.internal.Intrinsics;

public final class MainStartupRunnable implements Runnable {

    public final int kind;

    public final MainActivity activity;

    public MainStartupRunnable(MainActivity mainActivity, int i3) {
        this.kind = i3;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i3 = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i3) {
            case 0:
                MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
                if (!mainActivity.isColdStartPaywallShown()) {
                    mainActivity.maybeRequestNotificationPrimer();
                }
                break;
            default:
                if (mainActivity.warmupEnabled && Intrinsics.areEqual(mainActivity.warmupPending, Boolean.TRUE)) {
                    // warmupPending is cleared before warmup starts, so warmup starts at most once
                    // even if this runnable runs again. areEqual also treats a null pending value
                    // as not pending.
                    mainActivity.warmupPending = Boolean.FALSE;
                    ShaderWarmup.INSTANCE.run(mainActivity, new ActivityCallback(mainActivity, 4));
                } else {
                    // Setting resumed releases the splash screen, because its keep-on-screen
                    // condition returns the opposite of this flag.
                    mainActivity.resumed = true;
                    if (!mainActivity.notifPrimerPending && mainActivity.initialized && !mainActivity.isColdStartPaywallShown()) {
                        LaunchTracker.record("non-launcher entry");
                    }
                    mainActivity.maybeShowPaywall();
                }
                break;
        }
    }
}
