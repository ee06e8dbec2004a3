/*
 * Pairs a Boolean with a fixed deferred in a bi.g_2 value. Each invoke builds a fresh instance
 * through create, which copies deferred and stores the Boolean in flag. It then runs
 * invokeSuspend, which returns the pair at once without suspending. The 2 passed to super matches
 * the two arguments invoke takes.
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

public final class ConnectStateCollector extends SuspendLambda implements Function2 {
    public final g0_2 deferred;
    public boolean flag;

    public ConnectStateCollector(g0_2 deferred, Continuation continuation) {
        super(2, continuation);
        this.deferred = deferred;
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConnectStateCollector connectStateCollector = new ConnectStateCollector(this.deferred, continuation);
        connectStateCollector.flag = ((Boolean) obj).booleanValue();
        return connectStateCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        return ((ConnectStateCollector) create(Boolean.valueOf(booleanValue), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean flag = this.flag;
        return new Pair(this.deferred, Boolean.valueOf(flag));
    }
}
