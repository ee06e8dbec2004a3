package app.home;

import android.content.Context;

import app.shared.VpnUsageRepository;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads last-7-days usage once, without suspending.
 */
public final class ServiceFetchCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public Object coroutineScope;

    public ServiceFetchCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ServiceFetchCoroutine continuation2 = new ServiceFetchCoroutine(context, continuation);
        continuation2.coroutineScope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        ServiceFetchCoroutine continuation2 = (ServiceFetchCoroutine) create(scope, continuation);
        return continuation2.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        Context context = this.context;
        Object createFailure;
        try {
            // Any Throwable is passed to ri.w_2.g instead of propagating.
            createFailure = VpnUsageRepository.usageStoreProvider.forContext(context).getLast7DaysUsage();
        } catch (Throwable th) {
            createFailure = ResultKt.createFailure(th);
        }
        // A ci.h result is returned as null, so callers must accept null.
        return createFailure instanceof Result.Failure ? null : createFailure;
    }
}
