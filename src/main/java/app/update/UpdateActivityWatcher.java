/*
 * Watches activity lifecycles to keep a weak reference to the resumed activity and react to each
 * resume. On resume, update and disconnect screens are skipped. Any other activity is recorded,
 * then either covered by the required update screen or used to start one background check thread.
 * Two pieces of shared static state link the callbacks: the volatile resumedActivity reference,
 * written on resume and cleared on pause, and the resumeCheckRunning flag, which stops a second
 * check thread while it is true.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.attach.AttachCheckRunnable;

import app.util.MapUtils;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import logging.LogHelper;

import navigation.SupportDestination;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public static final Handler mainHandler;

    public static final UpdateActivityWatcher instance;
    public static final AtomicBoolean resumeCheckRunning;
    /**
     * Weak so the watcher does not keep a finished activity alive; volatile so a value written on
     * the main thread is seen by other threads that read it.
     */
    public static volatile WeakReference<Activity> resumedActivity;

    /**
     * Any Throwable from building or starting the intent is captured into result and only logged,
     * so a failed launch does not crash the resume callback.
     */
    public static void coverWithUpdate(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        qi.k_2.h("msg", "required update: covering ".concat(simpleName));
        Object result;
        try {
            int i10 = AppUpdateActivity.INITIAL_VALUE;
            activity.startActivity(SupportDestination.createIntent(activity, "required"));
            result = bi.n_2.a;
        } catch (Throwable th2) {
            result = o4_2.f(th2);
        }
        Throwable failure = bi.i_2.a(result);
        if (failure != null) {
            LogHelper.checkMessage("could not open the update screen: ", failure.getMessage(), "msg");
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        qi.k_2.h("activity", activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        qi.k_2.h("activity", activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        qi.k_2.h("activity", activity);
        WeakReference<Activity> weakReference = resumedActivity;
        // The field is cleared only when the paused activity is the recorded one; if B is recorded
        // and a late pause arrives for A, B's reference stays.
        if ((weakReference != null ? weakReference.get() : null) == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        qi.k_2.h("activity", activity);
        // The update screen itself and the disconnect screen are neither recorded nor covered, so
        // covering never re-triggers on the screen it opened.
        if (activity instanceof AppUpdateActivity) {
            return;
        }
        if (activity instanceof DisconnectVPN) {
            return;
        }
        resumedActivity = new WeakReference<>(activity);
        // Covering takes precedence: when it happens, no background check is started for this
        // resume.
        if (MapUtils.shouldCover(activity)) {
            coverWithUpdate(activity);
            return;
        }
        Context applicationContext = activity.getApplicationContext();
        AtomicBoolean atomicBoolean = resumeCheckRunning;
        // Only the caller that flips the flag from false to true starts a thread; if two resumes
        // arrive while it is true, both return here.
        if (!atomicBoolean.compareAndSet(false, true)) {
            return;
        }
        // The application context is passed rather than the activity, so the thread holds no
        // reference to the activity.
        new Thread(new AttachCheckRunnable(applicationContext, 1), "app-update-resume").start();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        qi.k_2.h("activity", activity);
        qi.k_2.h("outState", bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        qi.k_2.h("activity", activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        qi.k_2.h("activity", activity);
    }

    static {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        instance = new UpdateActivityWatcher();
        mainHandler = new Handler(Looper.getMainLooper());
        resumeCheckRunning = atomicBoolean;
    }
}
