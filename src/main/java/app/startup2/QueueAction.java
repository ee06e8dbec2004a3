/*
 * Main-thread action that hands a named runnable to startup. Kind 0 stores it as a settle block.
 * Any other kind turns it into an immediate task that runs on its own thread once the first
 * activity exists.
 */
package app.startup2;

import android.os.Handler;


import java.util.ArrayList;


public final class QueueAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final String name;
    public final Runnable runnable;

    public QueueAction(String name, Runnable runnable, int kind) {
        this.kind = kind;
        this.name = name;
        this.runnable = runnable;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ArrayList settleBlocks = StartupManager.settleBlocks;
                settleBlocks.add(new kotlin.Pair(this.name, this.runnable));
                // Before home is settled the block only waits, and SettleAction later asks for the
                // flush.
                if (StartupManager.homeSettled) {
                    Handler handler = StartupManager.mainHandler;
                    StartupManager.scheduleIdleFlush();
                }
                return unit;
            default:
                // A runAt of 0 is always past, so the task is due at once. Setting
                // deferUntilFirstActivity to true lets onFirstActivityCreated start it later if it
                // is parked now.
                StartupTask task = new StartupTask(this.name, StartPhase.IMMEDIATE, true, 0L, this.runnable);
                if (StartupManager.firstActivityCreated) {
                    Handler handler = StartupManager.mainHandler;
                    StartupRunnable startupRunnable = new StartupRunnable(task, 2);
                    new Thread(startupRunnable, this.name).start();
                } else {
                    StartupManager.deferredQueue.add(task);
                }
                return unit;
        }
    }
}
