/*
 * Runs one of several small background jobs chosen by the integer `taskId` given at construction,
 * each against a stored `Context`. The jobs cover opening settings screens, the resume-time update
 * check, launch and notice state refresh, app-locale restoration, the always-on disconnect flow,
 * kill-switch orphan detection and sign-out, and churn-feedback prompts. Each instance is a
 * `Runnable`, so the caller decides the thread. Task 5 hands task 6 to a fresh single-thread
 * executor. Most branches catch every `Throwable`, so a failing job logs or swallows the error
 * instead of crashing the caller's thread.
 */
package app.ui.click;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.profileinstaller.ProfileInstaller;

import app.feedback.FeedbackManager;
import app.feedback.FeedbackPlace;

import de.blinkt.openvpn.feature.support.feedback.ChurnWatcher$install$4$1$1;

import util.AppLog;

/**
 * One class serves every job and dispatches on `taskId` inside `run()`, so adding a job means
 * adding a case here and a way to construct it.
 */
public final class VpnTask implements Runnable {

    /**
     * Selects the branch in `run()`. Values 0 to 15 have their own case. Any other value,
     * including the 16 set by the single-argument constructor, runs the default branch.
     */
    public final int taskId;

    public final Context context;

    /**
     * Always builds a task that runs the default branch (server-hopping prompt), because 16 has no
     * case of its own.
     */
    public VpnTask(Context context) {
        taskId = 16;
        FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
        this.context = context;
    }

    public VpnTask(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }


    @Override
    public final void run() {
        switch (this.taskId) {
            case 13: {
                Context context = this.context;
                FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
                Object result;
                try {
                    // The observer is added inside a `try`, so a failure is only logged with its
                    // exception's simple class name.
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(new ChurnWatcher$install$4$1$1(context));
                    result = kotlin.Unit.INSTANCE;
                } catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                Throwable failure = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
                if (failure != null) {
                    AppLog.d("churn: lifecycle observer failed (", failure.getClass().getSimpleName(), ")", "msg");
                }
                return;
            }
            default: {
                FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
                Context context = this.context;
                Object result;
                try {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                    prefs.PrefsStore prefsStore = feedbackManager.getTracker(context).store;
                    prefsStore.getClass();
                    // Reads the pending flag with a default of false, so a missing key never shows
                    // the prompt.
                    boolean pending = prefsStore.sharedPreferences.getBoolean("churn.server_hopping_pending", false);
                    if (pending) {
                        // The flag is removed before the prompt is scheduled. Each time the flag
                        // is set, at most one prompt is shown, even if `askWithDelay` later throws.
                        prefsStore.remove("churn.server_hopping_pending");
                    }
                    if (pending) {
                        // The server-hopping prompt is scheduled 3000 ms later, only when the flag
                        // was set on this run.
                        FeedbackManager.askWithDelay(context, FeedbackPlace.SERVER_HOPPING, 3000L, null, null, 24);
                    }
                    result = kotlin.Unit.INSTANCE;
                } catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                Throwable failure = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
                if (failure != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("churn: ".concat(failure.getClass().getSimpleName()), "msg");
                    return;
                }
                return;
            }
            case 5: {
                Context context = this.context;
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                // Each run builds its own executor with zero core threads, at most one thread and
                // an unbounded queue. Task 6 therefore runs on a worker thread rather than the
                // caller's, and with a zero keep-alive the thread ends once the queue drains.
                new ThreadPoolExecutor(0, 1, 0L, timeUnit, queue).execute(new VpnTask(context, 6));
                return;
            }
            case 6:
                // Writes the app's baseline profile through the profile installer, on task 5's
                // worker thread.
                ProfileInstaller.writeProfile(this.context);
                return;
        }
    }
}