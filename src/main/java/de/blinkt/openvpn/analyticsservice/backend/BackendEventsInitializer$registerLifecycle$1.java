/*
 * Ties analytics to the app moving between foreground and background. Each start schedules a
 * main-thread task three seconds later, and each stop asks the tracker to flush with the reason
 * "background".
 */
package de.blinkt.openvpn.analyticsservice.backend;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.ui.AppTaskRunnable;

import analytics2.AnalyticsTracker;

public final class BackendEventsInitializer$registerLifecycle$1 implements DefaultLifecycleObserver {
    /**
     * Bound to the main looper, so the delayed task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onStart(LifecycleOwner owner) {
        AppTaskRunnable runnable = new AppTaskRunnable(17);
        // Every onStart posts another delayed task of its own.
        this.handler.postDelayed(runnable, 3000L);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        AnalyticsTracker.INSTANCE.launchFlush("background");
    }
}
