/*
 * Activity lifecycle hooks registered by StartupManager.init. Creating an activity signals the
 * first activity to StartupManager, and starting one attaches a first-draw listener to its decor
 * view. The remaining callbacks only check their arguments.
 */
package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.media3.ui.AppTaskRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

import nc.FirstDrawListener;


public final class StartupLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPreCreated(Activity activity, Bundle bundle) {
        // On API 29 and above, onActivityPreCreated runs before onActivityCreated. Both call the
        // same method, which acts only on its first call, so the earlier signal counts and the
        // later one does nothing.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        StartupManager.onFirstActivityCreated();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        StartupManager.onFirstActivityCreated();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        if (!StartupManager.drawListenerAttached) {
            Window window = activity.getWindow();
            // The window or decor view can be missing. In that case nothing is attached, and a
            // later start tries again while drawListenerAttached is still false.
            View decorView = window != null ? window.getDecorView() : null;
            if (decorView != null) {
                AppTaskRunnable firstDrawAction = new AppTaskRunnable(23, activity);
                // This flag is handed to the listener as its own state and starts as false.
                AtomicBoolean fired = new AtomicBoolean(false);
                FirstDrawListener drawListener = new FirstDrawListener(fired, decorView, firstDrawAction);
                decorView.getViewTreeObserver().addOnDrawListener(drawListener);
                // Invalidating requests a draw pass, so the draw listener gets a frame even if the
                // view would not otherwise redraw.
                decorView.invalidate();
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
