package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.attach.AttachCheckRunnable;

import app.util.MapUtils;


import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import util.AppLog;

import navigation.SupportDestination;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide lifecycle callbacks. They record the resumed activity, cover it when required, and
 * otherwise start at most one background check at a time.
 */
public final class UpdateActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public static final Handler mainHandler;

    public static final UpdateActivityWatcher instance;
    public static final AtomicBoolean resumeCheckRunning;
    public static volatile WeakReference<Activity> resumedActivity;

    /**
     * Opening the screen can fail. The failure is only logged, so the resume callback never
     * throws.
     */
    public static void coverWithUpdate(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        Intrinsics.checkNotNullParameter("required update: covering ".concat(simpleName), "msg");
        Object result;
        try {
            int i10 = AppUpdateActivity.INITIAL_VALUE;
            activity.startActivity(SupportDestination.createIntent(activity, "required"));
            result = Unit.INSTANCE;
        } catch (Throwable th2) {
            result = ResultKt.createFailure(th2);
        }
        Throwable failure = bi.i_2.a(result);
        if (failure != null) {
            AppLog.w("could not open the update screen: ", failure.getMessage(), "msg");
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        WeakReference<Activity> weakReference = resumedActivity;
        // Clears only when the paused activity is the one recorded. Pausing any other activity
        // leaves the reference alone.
        if ((weakReference != null ? weakReference.get() : null) == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The update screen and DisconnectVPN are never recorded, covered or checked.
        if (activity instanceof AppUpdateActivity) {
            return;
        }
        if (activity instanceof DisconnectVPN) {
            return;
        }
        resumedActivity = new WeakReference<>(activity);
        // A covered activity gets no background check on this resume.
        if (MapUtils.shouldCover(activity)) {
            coverWithUpdate(activity);
            return;
        }
        Context applicationContext = activity.getApplicationContext();
        AtomicBoolean atomicBoolean = resumeCheckRunning;
        // Only the resume that flips the flag from false starts a thread. Nothing in this class
        // sets it back to false.
        if (!atomicBoolean.compareAndSet(false, true)) {
            return;
        }
        // Runs off the main thread with the application context, so the thread does not hold the
        // activity.
        new Thread(new AttachCheckRunnable(applicationContext, 1), "app-update-resume").start();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    static {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        instance = new UpdateActivityWatcher();
        mainHandler = new Handler(Looper.getMainLooper());
        resumeCheckRunning = atomicBoolean;
    }
}
