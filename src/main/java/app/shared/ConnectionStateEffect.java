package app.shared;

import androidx.fragment.app.u_2;

import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;

import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Handles each connection snapshot. It records the new state and starts or ends a usage session on
 * state transitions.
 */
public final class ConnectionStateEffect extends SuspendLambda implements Function2 {
    public Object state;

    public final Continuation create(Object obj, Continuation continuation) {
        ConnectionStateEffect connectionStateEffect = new ConnectionStateEffect(2, continuation);
        connectionStateEffect.state = obj;
        return connectionStateEffect;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectionStateEffect) create((ConnectionSnapshot) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConnectionStatus2 newState = ((ConnectionSnapshot) this.state).state;
        gj.f_2 scope = VpnUsageTracker.scope;
        ConnectionStatus2 previousState = VpnUsageTracker.connectionState;
        // The previous state is read before the swap so the switch can test the transition.
        VpnUsageTracker.connectionState = newState;
        Objects.toString(previousState);
        Objects.toString(newState);
        switch (newState.ordinal()) {
            case 0:
                // When the previous state was already CONNECTED, no new session starts, so
                // repeated snapshots keep the original start time.
                if (previousState != ConnectionStatus2.CONNECTED) {
                    bj.l_2.o(scope, null, 0, new VpnConnectedEffect(), 3);
                    break;
                }
                break;
            case 1:
            case 2:
            case 3:
                newState.toString();
                break;
            case 4:
            case 5:
                // A session ends only when leaving CONNECTED or PAUSED. Reaching these states from
                // any other state does nothing.
                if (previousState == ConnectionStatus2.CONNECTED || previousState == ConnectionStatus2.PAUSED) {
                    bj.l_2.o(scope, null, 0, new EndSessionAction(), 3);
                    break;
                }
                break;
            case 6:
                break;
            default:
                // Any other ordinal throws.
                throw new u_2(7);
        }
        return Unit.INSTANCE;
    }

    public ConnectionStateEffect(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
