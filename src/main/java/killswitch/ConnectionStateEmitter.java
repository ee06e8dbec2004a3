package killswitch;

import android.os.Handler;

import ci.Unit;

import gi.Continuation;

import tasks.DelayedTask;

import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;

import ej.FlowCollector;

/**
 * Each emission is posted to the handler and returns at once. The work runs on the handler's
 * thread, in posting order.
 */
public final class ConnectionStateEmitter implements FlowCollector {
    public final int mode;
    public final Handler handler;

    public ConnectionStateEmitter(Handler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                ConnectionSnapshot connectionSnapshot = (ConnectionSnapshot) obj;
                DelayedTask delayedTask = new DelayedTask(4, connectionSnapshot);
                this.handler.post(delayedTask);
                return Unit.a;
            }
            case 1: {
                // Any status other than CONNECTED disarms the network guard.
                boolean connected = ((ConnectionSnapshot) obj).status == ConnectionStatus2.CONNECTED;
                GuardTask guardTask = new GuardTask(1, connected);
                this.handler.post(guardTask);
                return Unit.a;
            }
            default: {
                // The same rule applies to the revocation guard.
                boolean connected = ((ConnectionSnapshot) obj).status == ConnectionStatus2.CONNECTED;
                GuardTask guardTask = new GuardTask(2, connected);
                this.handler.post(guardTask);
                return Unit.a;
            }
        }
    }
}
