/*
 * A coroutine body that calls ServerStatusLoader.load with the stored context and returns that
 * value unchanged, with no suspension point of its own. create() builds a fresh copy bound to the
 * new continuation, and invoke() runs that copy right away with Unit as the incoming result.
 */
package app.home;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import app.tasks.ServerStatusLoader;
import bi.Unit;
import fi.Continuation;
import gi.CoroutineSingletons;
import hi.SuspendLambda;
import pi.Function2;

/** Suspend block that loads the server status for {@link #context}. */
public final class ServerStatusCoroutine extends SuspendLambda implements Function2 {
    public final Context context;

    public ServerStatusCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is ignored; only context is carried over.
        return new ServerStatusCoroutine(context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerStatusCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        Context context = this.context;
        return ServerStatusLoader.load(context);
    }
}
