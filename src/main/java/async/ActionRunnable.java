/*
 * Invokes the stored action off the main thread, logs any failure under the receiver's class name
 * instead of rethrowing it, and then finishes the pending result so the broadcast ends either way.
 */
package async;

import android.content.BroadcastReceiver;
import android.util.Log;

import kotlin.jvm.functions.Function0;

/** Runs a receiver's work off the main thread, then ends the broadcast that goAsync kept alive. */
public final class ActionRunnable implements Runnable {
    public final Function0 action;
    public final BroadcastReceiver receiver;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ActionRunnable(Function0 action, BroadcastReceiver receiver, BroadcastReceiver.PendingResult pendingResult) {
        this.action = action;
        this.receiver = receiver;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            this.action.invoke();
        } catch (Throwable e) {
            // Catching Throwable logs errors as well as exceptions instead of letting them escape
            // the worker thread.
            Log.w(this.receiver.getClass().getSimpleName(), "async action failed: " + e.getMessage());
        } finally {
            this.pendingResult.finish();
        }
    }
}
