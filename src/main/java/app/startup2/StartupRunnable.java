/*
 * Runnable that carries one startup task. Kind 0 is the timer step posted on the main handler, and
 * it resubmits the task to the work pool as kind 3. Every other kind runs the task through
 * StartupManager.runTask.
 */
package app.startup2;

import android.os.Handler;

import java.util.concurrent.ExecutorService;


public final class StartupRunnable implements Runnable {
    public final int kind;
    public final StartupTask task;

    public StartupRunnable(StartupTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Handler handler = StartupManager.mainHandler;
                // Moving to the pool keeps the task body off the main thread once its delay has
                // passed.
                Object value = StartupManager.workPool.getValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                ((ExecutorService) value).execute(new StartupRunnable(this.task, 3));
                return;
            case 1:
                Handler handler2 = StartupManager.mainHandler;
                StartupManager.runTask(this.task);
                return;
            case 2:
                Handler handler3 = StartupManager.mainHandler;
                StartupManager.runTask(this.task);
                return;
            case 3:
                Handler handler4 = StartupManager.mainHandler;
                StartupManager.runTask(this.task);
                return;
            // Kinds 1 through 4 behave the same. The kind only records which path queued the task,
            // such as 2 for dedicated threads and 4 for the io pool.
            default:
                Handler handler5 = StartupManager.mainHandler;
                StartupManager.runTask(this.task);
                return;
        }
    }
}
