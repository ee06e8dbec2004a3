package app.core;


import sync.LockHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class VpnSessionStartAction extends SuspendLambda implements Function2 {
    public VpnSessionStartAction() {
        super(2, null);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new VpnSessionStartAction(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, so no state carries over between runs;
        // the scope argument is only cast, never kept.
        return ((VpnSessionStartAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            LockHolder lock = VpnUsageRepository.lock;
            // Overwrites any start already stored; with no sessionStore nothing is recorded.
            // apply() updates memory at once and writes to disk in the background.
            vpnUsageRepositoryFromVpnUsageTracker.prefs.edit().putLong("current_session_start", System.currentTimeMillis()).apply();
        }
        return Unit.INSTANCE;
    }

    public VpnSessionStartAction(int i, Continuation completion) {
        super(i, completion);
    }
}
