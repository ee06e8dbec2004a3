/*
 * Coroutine body that stores the current wall-clock time, in epoch milliseconds, as
 * current_session_start in the usage preferences. It does nothing while VpnUsageTracker.repository
 * is null, and it never reads its CoroutineScope argument.
 */
package app.shared;

import app.store.StoreProvider;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SessionStartEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public SessionStartEffect() {
        // A null completion makes this a template. create produces the copy that actually runs,
        // with a real continuation.
        super(2, (Continuation) null);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionStartEffect(2, continuation);
    }

    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((SessionStartEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VpnUsageRepository vpnUsageRepository = VpnUsageTracker.repository;
        if (vpnUsageRepository != null) {
            StoreProvider storeProvider = VpnUsageRepository.sessionLock;
            long currentTimeMillis = System.currentTimeMillis();
            // apply() saves asynchronously. A later read of current_session_start through the same
            // prefs object already sees the new value.
            vpnUsageRepository.prefs.edit().putLong("current_session_start", currentTimeMillis).apply();
        }
        return Unit.INSTANCE;
    }

    public SessionStartEffect(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
