/*
 * A coroutine body that calls ServerStatusLoader.load with the stored context and returns that
 * value unchanged, with no suspension point of its own. create() builds a fresh copy bound to the
 * new continuation, and invoke() runs that copy right away with Unit as the incoming result.
 */
package app.home;

import android.content.Context;


import app.tasks.ServerStatusLoader;
import kotlin.ResultKt;

/** Suspend block that loads the server status for {@link #context}. */
public final class ServerStatusCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final Context context;

    public ServerStatusCoroutine(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The scope argument is ignored; only context is carried over.
        return new ServerStatusCoroutine(context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerStatusCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        return ServerStatusLoader.load(context);
    }
}
