/*
 * One-shot main-thread idle callback that empties the startup idle queue and then runs the pending
 * settle blocks. Tasks still waiting for the first activity move to the deferred queue. The rest
 * go through StartupManager.scheduleTask. Settle blocks run in order, and each block's failure is
 * caught so that later blocks still run.
 */
package app.startup2;

import util.AppLog;

import android.os.Handler;
import android.os.MessageQueue;
import android.os.SystemClock;


import java.util.ArrayList;
import java.util.Iterator;


public final class IdleFlusher implements MessageQueue.IdleHandler {
    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        Object outcome;
        Handler handler = StartupManager.mainHandler;
        // Cleared first so that a flush requested while this one runs registers a new idle handler
        // instead of being dropped.
        StartupManager.idleHandlerPosted = false;
        ArrayList idleQueue = StartupManager.idleQueue;
        // Works on a copy and empties the shared list first, so tasks queued during the loop land
        // in the empty list and do not disturb this iteration.
        ArrayList idleTasks = new ArrayList(idleQueue);
        idleQueue.clear();
        Iterator it = idleTasks.iterator();
        while (it.hasNext()) {
            StartupTask startupTask = (StartupTask) it.next();
            if (startupTask.deferUntilFirstActivity && !StartupManager.firstActivityCreated) {
                StartupManager.deferredQueue.add(startupTask);
            } else {
                StartupManager.scheduleTask(startupTask);
            }
        }
        // While this flag is set, the blocks stay in settleBlocks untouched.
        if (!StartupManager.settledBlocksDeferred) {
            ArrayList settleBlocks = StartupManager.settleBlocks;
            ArrayList blocks = new ArrayList(settleBlocks);
            settleBlocks.clear();
            Iterator it2 = blocks.iterator();
            while (it2.hasNext()) {
                kotlin.Pair pair = (kotlin.Pair) it2.next();
                String blockName = (String) pair.getFirst();
                Runnable runnable = (Runnable) pair.getSecond();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AppLog.builder(SystemClock.uptimeMillis() - StartupManager.startTime, "settled block ", blockName, " at ").append("ms").toString(), "msg");
                try {
                    runnable.run();
                    outcome = kotlin.Unit.INSTANCE;
                } catch (Throwable error) {
                    outcome = kotlin.ResultKt.createFailure(error);
                }
                Throwable failure = outcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) outcome).exception : null;
                if (failure != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("settled block " + blockName + " failed: " + failure.getMessage(), "msg");
                }
            }
        }
        // Returning false removes this handler from the message queue after a single run.
        return false;
    }
}
