/*
 * Turns each bi.g_2 it receives into an Http result tied to a fixed deferred. invoke makes a fresh
 * instance through create, which stores the argument in obj. It then runs invokeSuspend, which
 * wraps the stored pair with deferred and returns it at once without suspending.
 */
package app.tunnel;

import aj.g0_2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class HttpResultCollector extends SuspendLambda implements Function2 {
    public final g0_2 deferred;
    public Object obj;

    public HttpResultCollector(g0_2 deferred, Continuation continuation) {
        super(2, continuation);
        this.deferred = deferred;
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HttpResultCollector httpResultCollector = new HttpResultCollector(this.deferred, continuation);
        httpResultCollector.obj = obj;
        return httpResultCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((HttpResultCollector) create((Pair) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return new Http(this.deferred, (Pair) this.obj);
    }
}
