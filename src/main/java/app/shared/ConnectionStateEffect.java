/*
 * Records each connection snapshot it receives and launches follow-up work only when the status
 * really changes. create copies the snapshot into state, and invoke runs invokeSuspend on that
 * fresh copy. invokeSuspend swaps the shared VpnUsageTracker.connectionState and compares the old
 * value with the new one. A move into CONNECTED launches VpnConnectedEffect, and a move from
 * CONNECTED or PAUSED into DISCONNECTED launches EndSessionAction. Both run in
 * VpnUsageTracker.scope.
 */
package app.shared;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;

import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConnectionStateEffect extends SuspendLambda implements Function2<ConnectionSnapshot, Continuation<? super Unit>, Object> {
    public Object state;

    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation gets its own instance, so every snapshot has its own state field. Arity
        // 2 matches the two-parameter Function2 shape.
        ConnectionStateEffect connectionStateEffect = new ConnectionStateEffect(2, continuation);
        connectionStateEffect.state = obj;
        return connectionStateEffect;
    }

    public final Object invoke(ConnectionSnapshot obj, Continuation<? super Unit> obj2) {
        return ((ConnectionStateEffect) create((ConnectionSnapshot) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConnectionStatus2 newState = ((ConnectionSnapshot) this.state).state;
        CoroutineScope scope = VpnUsageTracker.scope;
        // The old status must be read before it is overwritten on the next line. Reversing the two
        // steps would make every comparison below see the new value, and no transition would ever
        // be detected.
        ConnectionStatus2 previousState = VpnUsageTracker.connectionState;
        VpnUsageTracker.connectionState = newState;
        Objects.toString(previousState);
        Objects.toString(newState);
        switch (newState) {
            case CONNECTED:
                // A repeated CONNECTED snapshot (CONNECTED followed by CONNECTED) launches
                // nothing, so a session start is recorded once per connection.
                if (previousState != ConnectionStatus2.CONNECTED) {
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnConnectedEffect());
                    break;
                }
                break;
            case DISCONNECTED:
                // DISCONNECTED ends a session only when it comes straight from CONNECTED or
                // PAUSED. DISCONNECTED after DISCONNECTED, or after any other status, launches
                // nothing.
                if (previousState == ConnectionStatus2.CONNECTED || previousState == ConnectionStatus2.PAUSED) {
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EndSessionAction());
                    break;
                }
                break;
            // Every other status only updates the stored connection state.
            default:
                newState.toString();
                break;
        }
        return Unit.INSTANCE;
    }

    public ConnectionStateEffect(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
