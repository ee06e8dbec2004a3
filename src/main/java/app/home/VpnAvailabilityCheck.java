package app.home;

import android.content.Context;

import auth.AuthState;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that returns AuthState.isAvailable(context). Any Throwable from that call is
 * caught, and the result becomes false.
 */
public final class VpnAvailabilityCheck extends SuspendLambda implements Function2 {
    public final Context context;

    public VpnAvailabilityCheck(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VpnAvailabilityCheck(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnAvailabilityCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Object result;
        try {
            result = AuthState.isAvailable(context);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Boolean fallback = Boolean.FALSE;
        // A result that is a ci.h becomes FALSE. Otherwise the Boolean from isAvailable is
        // returned.
        return (Boolean) (result instanceof Result.Failure ? fallback : result);
    }
}
