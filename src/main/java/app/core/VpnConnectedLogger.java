package app.core;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;


public final class VpnConnectedLogger extends SuspendLambda implements Function2 {
    public VpnConnectedLogger() {
        super(2, null);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new VpnConnectedLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnConnectedLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // One timestamp serves both the stored start and the log line, so the two always agree.
        long jCurrentTimeMillis = System.currentTimeMillis();
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            // Replaces any unfinished session start; without a sessionStore only the log line is
            // written.
            vpnUsageRepositoryFromVpnUsageTracker.prefs.edit().putLong("current_session_start", jCurrentTimeMillis).apply();
        }
        Log.i("VpnUsageTracker", "✅ VPN connected - Session started at " + jCurrentTimeMillis);
        return Unit.INSTANCE;
    }

    public VpnConnectedLogger(int i, Continuation completion) {
        super(i, completion);
    }
}
