/*
 * Waits for the first activity that gains window focus, then stops listening and, once per
 * process, starts the auto-detect coroutine on AffiliateDetector.scope. Resume events drive it: a
 * focused activity triggers onFocused directly, otherwise a WindowFocusListener is attached to the
 * activity's decor view. The done flag turns later resume and focus calls into no-ops.
 */
package affiliate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.google.android.gms.internal.measurement.o4_2;

import qi.Intrinsics;

public final class AffiliateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    /**
     * Set as the first step of onFocused, before unregistering, so later calls to onFocused or
     * onActivityResumed do nothing.
     */
    public boolean done;

    public AffiliateLifecycleCallbacks(Application application) {
        this.application = application;
    }

    // Runs once, for the first activity that has window focus; starts detection at most once per process.
    public final void onFocused(Activity activity) {
        if (!done) {
            done = true;
            Application app = application;
            try {
                // A failure to unregister is caught and handed to o4_2.f. Because done is already
                // set, the callback may stay registered but inert.
                app.unregisterActivityLifecycleCallbacks(this);
            } catch (Throwable th) {
                o4_2.f(th);
            }
            // installCheckRunning is shared across instances, so only the first caller in the process
            // launches detection.
            if (AffiliateDetector.installCheckRunning.compareAndSet(false, true)) {
                // The application context lets the coroutine run without holding the activity.
                Context applicationContext = activity.getApplicationContext();
                aj.l_2.o(AffiliateDetector.scope, null, 0, new AutoDetectCoroutine(applicationContext, null), 3);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.h("activity", activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.h("activity", activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.h("activity", activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.h("activity", activity);
        if (!done) {
            // A resume without focus registers a fresh WindowFocusListener each time it happens,
            // until done is set.
            if (activity.hasWindowFocus()) {
                onFocused(activity);
                return;
            }
            Window window = activity.getWindow();
            // A null window or decor view leaves no listener, so that activity can only trigger
            // detection on a later resume.
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                    viewTreeObserver.addOnWindowFocusChangeListener(new WindowFocusListener(this, activity, decorView));
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.h("activity", activity);
        Intrinsics.h("outState", bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.h("activity", activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.h("activity", activity);
    }
}
