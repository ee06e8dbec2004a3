/*
 * Flow collector that turns each emitted ConnectionSnapshot into a Runnable posted on the given
 * handler, so the follow-up work runs on that handler's thread and emit returns Unit without
 * suspending.
 */
package killswitch;

import android.os.Handler;



import tasks.DelayedTask;

import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;


public final class ConnectionStateEmitter implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final Handler handler;

    public ConnectionStateEmitter(Handler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.mode) {
            case 0: {
                // Mode 0 forwards the whole snapshot inside a DelayedTask.
                ConnectionSnapshot connectionSnapshot = (ConnectionSnapshot) obj;
                DelayedTask delayedTask = new DelayedTask(4, connectionSnapshot);
                this.handler.post(delayedTask);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // Mode 1 reduces the snapshot to whether its state is CONNECTED and arms the
                // network guard while connected, disarming it otherwise.
                boolean connected = ((ConnectionSnapshot) obj).state == ConnectionStatus2.CONNECTED;
                GuardTask guardTask = new GuardTask(1, connected);
                this.handler.post(guardTask);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Any other mode does the same for the revocation guard.
                boolean connected = ((ConnectionSnapshot) obj).state == ConnectionStatus2.CONNECTED;
                GuardTask guardTask = new GuardTask(2, connected);
                this.handler.post(guardTask);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
