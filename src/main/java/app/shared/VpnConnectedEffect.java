/*
 * Coroutine body that ConnectionStateEffect launches when the status moves into CONNECTED. It
 * saves the connect time as current_session_start and logs it. The timestamp is taken before the
 * repository check, so the log line appears even when VpnUsageTracker.repository is null and
 * nothing is stored.
 */
package app.shared;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class VpnConnectedEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public VpnConnectedEffect() {
        // A null completion makes this a template for launch. create supplies the copy that runs
        // with a real continuation.
        super(2, (Continuation) null);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new VpnConnectedEffect(2, continuation);
    }

    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((VpnConnectedEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        long currentTimeMillis = System.currentTimeMillis();
        VpnUsageRepository vpnUsageRepository = VpnUsageTracker.repository;
        if (vpnUsageRepository != null) {
            vpnUsageRepository.prefs.edit().putLong("current_session_start", currentTimeMillis).apply();
        }
        // The logged value is the same epoch-millisecond timestamp written to preferences.
        Log.i("VpnUsageTracker", "✅ VPN connected - Session started at " + currentTimeMillis);
        return Unit.INSTANCE;
    }

    public VpnConnectedEffect(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
