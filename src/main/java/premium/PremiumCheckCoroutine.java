/*
 * Reports whether the user is signed in, as a coroutine body that runs straight through without
 * suspending. An error thrown by SessionState.isSignedIn becomes a Failed value and is reported as
 * false.
 */
package premium;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import concurrency.CoroutineScope;

import core.Failed;
import core.Unit;

import coroutines.Continuation;

import functions.Function2;

import jvm.Intrinsics;

import lambdas.SuspendLambda;

import session.SessionState;

/**
 * One-shot check whether the user is signed in; a failed check counts as false.
 */
public final class PremiumCheckCoroutine extends SuspendLambda implements Function2 {
    public final Context context;

    public PremiumCheckCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The receiver is dropped because no scope is kept. Each call builds a new instance with
        // the same context.
        return new PremiumCheckCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((PremiumCheckCoroutine) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        o4_2.x(result);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        Object isSignedInResult;
        try {
            isSignedInResult = SessionState.isSignedIn(context);
        } catch (Throwable th) {
            isSignedInResult = o4_2.f(th);
        }
        // Example: if isSignedIn throws, the result is false instead of an exception.
        return (Boolean) (isSignedInResult instanceof Failed ? Boolean.FALSE : isSignedInResult);
    }
}
