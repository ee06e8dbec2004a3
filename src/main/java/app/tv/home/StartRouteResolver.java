/*
 * Coroutine body that picks the first screen from account state, returning one of three
 * StartDestination values. create and invoke follow the usual pattern of building a fresh copy and
 * running invokeSuspend with Unit, and nothing suspends inside.
 */
package app.tv.home;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class StartRouteResolver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public StartRouteResolver(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StartRouteResolver(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartRouteResolver) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // The first screen depends on the sign-in state and, once signed in, on whether a plan exists.
        boolean signedIn = bj.AppHelpers.isSignedIn(context);
        // Because of the short-circuit, hasPaidPlan is asked only after sign-in is confirmed.
        int hasPlan = signedIn && bj.AppHelpers.hasPaidPlan(context) ? 1 : 0;
        // Traces: not signed in gives SIGN_IN; signed in with no plan gives NO_PLAN; signed in
        // with a plan gives HOME.
        if (!signedIn) {
            return StartDestination.SIGN_IN;
        }
        if (hasPlan == 0) {
            return StartDestination.NO_PLAN;
        }
        return StartDestination.HOME;
    }
}
