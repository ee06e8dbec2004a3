/*
 * Static startup scheduler that routes named tasks by phase and by three milestones: first
 * activity created, first frame drawn and home settled. A task that arrives before its milestone
 * waits in that milestone's list. Each milestone method copies and clears its list, then schedules
 * the tasks. Due tasks run on the lazily built work pool, and future ones are timed on the main
 * handler first. Idle-phase tasks and settle blocks drain through a one-shot IdleFlusher.
 */
package app.startup2;

import app.auth.ui.ActionRunnable;
import app.dispatch.PrefsInitializer;
import app.singletons.SharedInstanceFactory;
import app.vpn.PredicateTask;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.ui.AppTaskRunnable;


import de.blinkt.openvpn.core.ICSOpenVPNApplication;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Lazy;
import kotlin.LazyKt;



public final class StartupManager {
    public static long startTime;
    public static boolean firstActivityCreated;
    public static boolean firstFrameDone;
    public static boolean drawListenerAttached;
    public static boolean homeSettled;
    public static boolean settledBlocksDeferred;
    public static boolean idleHandlerPosted;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final ArrayList afterFirstFrameQueue = new ArrayList();
    public static final ArrayList idleQueue = new ArrayList();
    public static final ArrayList deferredQueue = new ArrayList();
    public static final ArrayList settleBlocks = new ArrayList();
    public static final ArrayList extraQueue = new ArrayList();
    public static final Lazy ioPool = LazyKt.lazy(new SharedInstanceFactory(22));
    public static final Lazy workPool = LazyKt.lazy(new SharedInstanceFactory(23));
    public static final StartupLifecycleCallbacks lifecycleCallbacks = new StartupLifecycleCallbacks();

    public static final void onFirstActivityCreated() {
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("first activity created at " + (SystemClock.uptimeMillis() - startTime) + "ms", "msg");
            // Copied and cleared before dispatching, so anything queued during the loop goes to
            // the empty list.
            ArrayList pending = new ArrayList(deferredQueue);
            deferredQueue.clear();
            int size = pending.size();
            int index = 0;
            while (index < size) {
                StartupTask task = (StartupTask) pending.get(index);
                index++;
                // Immediate tasks skip phase routing and get a thread named after the task. Other
                // tasks go through dispatchTask.
                if (task.phase == StartPhase.IMMEDIATE) {
                    new Thread(new StartupRunnable(task, 2), task.name).start();
                    continue;
                }
                dispatchTask(task);
            }
        }
    }

    public static void scheduleIdleFlush() {
        // Requires home to be settled; before that, queued idle work waits until SettleAction
        // calls this. The flag prevents stacking several handlers, and IdleFlusher resets it when
        // it runs. addIdleHandler targets the calling thread's queue.
        if (!idleHandlerPosted && homeSettled) {
            idleHandlerPosted = true;
            Looper.myQueue().addIdleHandler(new IdleFlusher());
        }
    }

    public static void dispatchTask(StartupTask task) {
        // The order of checks matters because deferral wins over phase. For example, a deferred
        // AFTER_FIRST_FRAME task first waits for the activity, is then dispatched again, and may
        // wait a second time for the frame.
        if (task.deferUntilFirstActivity && !firstActivityCreated) {
            deferredQueue.add(task);
            return;
        }
        StartPhase phase = task.phase;
        if (phase == StartPhase.AFTER_FIRST_FRAME && !firstFrameDone) {
            afterFirstFrameQueue.add(task);
            return;
        }
        // Before settle, idle tasks only queue. After settle, queueing also requests a flush, so
        // they run the next time the main thread goes idle.
        if (phase == StartPhase.IDLE && !homeSettled) {
            idleQueue.add(task);
            return;
        }
        if (phase == StartPhase.IDLE) {
            idleQueue.add(task);
            scheduleIdleFlush();
            return;
        }
        scheduleTask(task);
    }

    public static final void init(ICSOpenVPNApplication application, long startTime) {
        // compareAndSet lets only the first caller register the callbacks and post the 3000 ms
        // timer. Later calls return at once.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        StartupManager.startTime = startTime;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        AppTaskRunnable settleTimeout = new AppTaskRunnable(22);
        mainHandler.postDelayed(settleTimeout, 3000L);
    }

    public static final void markHomeSettled(String reason) {
        runOnMainThread(new SettleAction(reason, 0));
    }

    public static void onFirstFrameDrawn() {
        if (firstFrameDone) {
            return;
        }
        firstFrameDone = true;
        // Uses the same copy-then-clear drain, but these tasks go straight to scheduleTask. A
        // follow-up is then posted to run 6000 ms later on the main handler.
        ArrayList pending = new ArrayList(afterFirstFrameQueue);
        afterFirstFrameQueue.clear();
        int size = pending.size();
        int index = 0;
        while (index < size) {
            StartupTask task = (StartupTask) pending.get(index);
            index++;
            scheduleTask(task);
        }
        AppTaskRunnable followUp = new AppTaskRunnable(21);
        mainHandler.postDelayed(followUp, 6000L);
    }

    public static void runOnMainThread(kotlin.jvm.functions.Function0 action) {
        // On the main thread the action runs inline, so its effects are in place before this
        // returns. From other threads it is posted and runs later.
        if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            action.invoke();
            return;
        }
        mainHandler.post(new ActionRunnable(action, 4));
    }

    public static final void submitDelayed(String name, StartPhase phase, long delay, Runnable runnable) {
        // runAt is counted from startTime, not from now. With startTime 1000 and delay 500, runAt
        // is 1500, so a task submitted at uptime 2000 is already due.
        StartupTask task = new StartupTask(name, phase, false, startTime + delay, runnable);
        int ordinal = phase.ordinal();
        // Ordinal 0 starts a dedicated named thread and ordinal 1 runs on the io pool. Ordinals 2
        // and 3 go to runOnMainThread wrapped in a PrefsInitializer. Any other ordinal throws
        // NoWhenBranchMatchedException.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2 && ordinal != 3) {
                    throw new NoWhenBranchMatchedException();
                }
                runOnMainThread(new PrefsInitializer(20, task));
                return;
            }
            Object value = ioPool.getValue();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            ((ExecutorService) value).execute(new StartupRunnable(task, 4));
            return;
        }
        new Thread(new StartupRunnable(task, 2), name).start();
    }

    public static final void submit(String name, StartPhase phase, Runnable runnable) {
        submitDelayed(name, phase, 0L, runnable);
    }

    public static final void enqueueSettledBlock(String name, Runnable runnable) {
        // Kind 1 takes QueueAction's non-settle branch, so the runnable becomes an immediate task
        // rather than a settle block.
        runOnMainThread(new QueueAction(name, runnable, 1));
    }

    public static void runTask(StartupTask task) {
        SystemClock.uptimeMillis();
        try {
            task.runnable.run();
        } catch (Throwable e) {
            Log.w("VMPStartup", task.name + " failed: " + e.getMessage());
        }
    }

    public static final void setStartupReady(boolean ready) {
        runOnMainThread(new PredicateTask(1, ready));
    }

    public static void scheduleTask(StartupTask task) {
        // For example, runAt 1500 at uptime 1200 gives a delay of 300, so the task waits 300 ms on
        // the main handler and then moves to the work pool. A runAt of 0, or any time already
        // passed, goes to the pool immediately.
        long delay = task.runAt - SystemClock.uptimeMillis();
        if (delay > 0L) {
            StartupRunnable delayed = new StartupRunnable(task, 0);
            mainHandler.postDelayed(delayed, delay);
            return;
        }
        Object value = workPool.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        ((ExecutorService) value).execute(new StartupRunnable(task, 1));
    }
}
