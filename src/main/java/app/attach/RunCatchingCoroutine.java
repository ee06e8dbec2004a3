package app.attach;

import bj.CoroutineScope;
import ci.Failure;
import ci.Unit;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import qi.ZeroArgAction;
import ri.ResultKt;

/**
 * Runs a block once and reports failure as null instead of throwing.
 */
public final class RunCatchingCoroutine extends SuspendLambda implements Function2 {
    public final ZeroArgAction $block;

    public RunCatchingCoroutine(ZeroArgAction zeroArgAction, Continuation continuation) {
        super(2, continuation);
        this.$block = zeroArgAction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RunCatchingCoroutine(this.$block, continuation);
    }

    @Override // qi.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RunCatchingCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(obj);
        try {
            // Every Throwable is caught here, including errors.
            obj = this.$block.invoke();
        } catch (Throwable th) {
            obj = ResultKt.g(th);
        }
        // A Failure becomes null and any other value is returned unchanged. Callers cannot tell a
        // failure from a block that returned null.
        return obj instanceof Failure ? null : obj;
    }
}
