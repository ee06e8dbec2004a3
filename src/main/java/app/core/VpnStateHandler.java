package app.core;


import vpn.ConnectionState;
import vpn.ProductState;

import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.ResultKt;

public final class VpnStateHandler extends SuspendLambda implements Function2 {
    public Object state;

    public VpnStateHandler(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        VpnStateHandler vpnStateHandler = new VpnStateHandler(2, continuation);
        vpnStateHandler.state = obj;
        return vpnStateHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnStateHandler) create((ProductState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ConnectionState connectionState = ((ProductState) this.state).connectionState;
        CoroutineScope coroutineScope = VpnUsageTracker.scope;
        ConnectionState connectionState2 = VpnUsageTracker.vpnState;
        // The previous state is read before the new one is stored, so each branch compares against
        // the last seen emission.
        VpnUsageTracker.vpnState = connectionState;
        Objects.toString(connectionState2);
        Objects.toString(connectionState);
        // Starts a session on a fresh connection and ends it when a live session goes down.
        switch (connectionState.ordinal()) {
            case 0:
                // Skipped when the previous state was CONNECTED, so repeated emissions do not
                // reset the stored start.
                if (connectionState2 != ConnectionState.CONNECTED) {
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnConnectedLogger());
                }
                break;
            case 1:
            case 2:
            case 3:
                connectionState.toString();
                break;
            case 4:
            case 5:
                // Only a drop from CONNECTED or PAUSED records a session; other transitions into
                // these states write nothing.
                if (connectionState2 == ConnectionState.CONNECTED || connectionState2 == ConnectionState.PAUSED) {
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnDisconnectedRecorder());
                }
                break;
            case 6:
                break;
            default:
                // Any ordinal beyond 6 throws.
                throw new ThemeException(5);
        }
        return Unit.INSTANCE;
    }
}
