/*
 * Activity lifecycle callbacks that track the resumed activity through a weak reference and use
 * each resume to enforce or look for updates. On resume, AppUpdateActivity and DisconnectVPN are
 * ignored. For any other activity, a stored release from AppUtils opens the update screen over it
 * with "required". Without one, a background thread runs StartupTask, provided no check is already
 * in flight. Pausing the tracked activity clears the reference; the other callbacks only check
 * their arguments.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.attach.StartupTask;

import app.support2.AppUtils;

import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import util.AppLog;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak so a tracked activity can still be garbage collected; volatile so writes from the
     * lifecycle callbacks are visible to any reading thread.
     */
    public static volatile WeakReference currentActivity;
    public static final UpdateActivityTracker INSTANCE = new UpdateActivityTracker();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true by compareAndSet in onActivityResumed; this class never resets it, so further
     * resumes start no new check until other code clears it.
     */
    public static final AtomicBoolean checkInFlight = new AtomicBoolean(false);

    /**
     * Opens AppUpdateActivity over the given activity in "required" mode; any throwable from
     * starting it is caught, kept as a Result failure and logged with its message, so the resume
     * callback never fails because of it.
     */
    public static void showRequiredUpdate(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("required update: covering ".concat(activity.getClass().getSimpleName()), "msg");
        Object aVar;
        try {
            int i = AppUpdateActivity.$stable;
            activity.startActivity(AppUpdateActivity.createIntent(activity, "required"));
            aVar = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            aVar = kotlin.ResultKt.createFailure(th);
        }
        Throwable a = aVar instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) aVar).exception : null;
        if (a != null) {
            AppLog.w("could not open the update screen: ", a.getMessage(), "msg");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        Reference reference = currentActivity;
        // Clears only when the paused activity is the tracked one, so a late pause from an older
        // activity cannot wipe a newer reference.
        if ((reference != null ? (Activity) reference.get() : null) == activity) {
            currentActivity = null;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        // The update screen and DisconnectVPN are never tracked, so the update screen's own resume
        // cannot launch another required-update screen on top of itself.
        if (activity instanceof AppUpdateActivity) {
            return;
        }
        if (activity instanceof DisconnectVPN) {
            return;
        }
        currentActivity = new WeakReference<>(activity);
        // This branch returns before the in-flight flag is touched, so while a release is stored,
        // resumes open the update screen and start no background check.
        if (AppUtils.hasStoredRelease(activity)) {
            showRequiredUpdate(activity);
            return;
        }
        Context applicationContext = activity.getApplicationContext();
        // When several resumes race, only the one that flips the flag from false to true starts a
        // thread; the rest return here.
        if (!checkInFlight.compareAndSet(false, true)) {
            return;
        }
        // The worker gets only the application context, so the thread never holds the resumed
        // activity.
        new Thread(new StartupTask(applicationContext, 3), "app-update-resume").start();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
