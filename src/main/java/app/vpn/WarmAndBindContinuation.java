/*
 * Runs as a coroutine body that create rebuilds for each launch with the same context, service
 * class, connection and action; invoke runs it at once without suspending. It first sends a start
 * intent carrying the action and then binds with a plain intent, returning the bind result as a
 * Boolean. A failed start is ignored, and a bind that throws is logged and reported as false.
 */
package app.vpn;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Starts the engine service and binds to it; yields whether the bind succeeded.
public final class WarmAndBindContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {
    public Object coroutineScope;
    public final Context context;
    public final Class serviceClass;
    public final ProxyServiceConnection connection;
    public final String action;

    public WarmAndBindContinuation(Context context, Class serviceClass, ProxyServiceConnection connection, String action, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.serviceClass = serviceClass;
        this.connection = connection;
        this.action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        WarmAndBindContinuation warmAndBindContinuation = new WarmAndBindContinuation(this.context, this.serviceClass, this.connection, this.action, continuation);
        warmAndBindContinuation.coroutineScope = obj;
        return warmAndBindContinuation;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Boolean> continuation) {
        return ((WarmAndBindContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean bound;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Class cls = this.serviceClass;
        String action = this.action;
        try {
            // Only the start intent carries the action; a failure here is ignored so that binding
            // is still tried.
            context.startService(new Intent(context, cls).setAction(action));
        } catch (Throwable th) {
            // ignored
        }
        try {
            // Flag 1 is Context.BIND_AUTO_CREATE, so the bind creates the service if the start did
            // not.
            bound = context.bindService(new Intent(context, cls), this.connection, 1);
        } catch (Exception e) {
            Log.w("EnginePrewarmer", "[VMP][ConnectFlow] warmAndAwait bind denied (" + e.getClass().getSimpleName() + ") \u2014 connecting cold");
            bound = false;
        }
        // Autoboxed to Boolean as the coroutine's result.
        return bound;
    }
}
