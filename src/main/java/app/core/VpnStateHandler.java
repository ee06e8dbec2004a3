/*
 * Coroutine body run for each ProductState. It replaces the tracker's stored connection state with
 * the new one and, on chosen transitions, hands a session coroutine to l_2.o with the tracker's
 * scope.
 */
package app.core;

import com.google.android.gms.internal.measurement.o4_2;

import aj.l_2;
import bi.n_2;
import fi.f_2;
import coroutines.a_2;
import hi.j_2;
import pi.p_2;
import vpn.ConnectionState;
import vpn.ProductState;

import java.util.Objects;

public final class VpnStateHandler extends j_2 implements p_2 {
    /**
     * The ProductState that create puts here; invokeSuspend reads its connectionState.
     */
    public Object state;

    public VpnStateHandler(int i, f_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        VpnStateHandler vpnStateHandler = new VpnStateHandler(2, continuation);
        vpnStateHandler.state = obj;
        return vpnStateHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnStateHandler) create((ProductState) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(result);
        ConnectionState connectionState = ((ProductState) this.state).connectionState;
        fj.f_2 coroutineScope = VpnUsageTracker.scope;
        // The previous state is read before it is overwritten so the switch can compare the old
        // state with the new one.
        ConnectionState connectionState2 = VpnUsageTracker.vpnState;
        VpnUsageTracker.vpnState = connectionState;
        Objects.toString(connectionState2);
        Objects.toString(connectionState);
        // Starts a session on a fresh connection and ends it when a live session goes down.
        switch (connectionState.ordinal()) {
            // Ordinal 0 launches VpnConnectedLogger only if the previous state was not CONNECTED,
            // so a repeated emission does not restart the session. Ordinals 4 and 5 launch
            // VpnDisconnectedRecorder only from CONNECTED or PAUSED; for example, PAUSED followed
            // by ordinal 4 records the session.
            case 0:
                if (connectionState2 != ConnectionState.CONNECTED) {
                    l_2.o(coroutineScope, null, 0, new VpnConnectedLogger(), 3);
                }
                break;
            case 1:
            case 2:
            case 3:
                connectionState.toString();
                break;
            case 4:
            case 5:
                if (connectionState2 == ConnectionState.CONNECTED || connectionState2 == ConnectionState.PAUSED) {
                    l_2.o(coroutineScope, null, 0, new VpnDisconnectedRecorder(), 3);
                }
                break;
            case 6:
                break;
            default:
                // Any other ordinal throws ThemeException with code 5, which carries no message.
                throw new ThemeException(5);
        }
        return n_2.a;
    }
}
