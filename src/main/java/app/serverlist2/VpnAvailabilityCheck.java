/*
 * Coroutine body that runs AuthState.check on a stored context and returns its result, or
 * Boolean.FALSE if the call throws. create builds a fresh copy bound to the given completion and
 * stores the first argument as scope. invoke chains create and invokeSuspend, passing Unit as the
 * initial result.
 */
package app.serverlist2;

import android.content.Context;

import app.auth.AuthState;

import bj.CoroutineScope;

import ci.Failure;
import ci.Unit;

import gi.Continuation;

import ii.SuspendLambda;

import qi.Function2;

import ri.Intrinsics;
import ri.ResultKt;

public final class VpnAvailabilityCheck extends SuspendLambda implements Function2 {
    public Object scope;
    public final Context appContext;

    public VpnAvailabilityCheck(Context appContext, Continuation continuation) {
        super(2, continuation);
        this.appContext = appContext;
    }


    @Override
    public final Continuation create(Object obj, Continuation completion) {
        VpnAvailabilityCheck check = new VpnAvailabilityCheck(this.appContext, completion);
        check.scope = obj;
        return check;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnAvailabilityCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        Context context = this.appContext;
        Object available;
        try {
            // Anything thrown here, including by the null check on the context, is caught and
            // wrapped by createFailure, and the return below maps that wrapped value to false.
            Intrinsics.checkNotNull(context);
            available = AuthState.check(context);
        } catch (Throwable th) {
            available = ResultKt.createFailure(th);
        }
        // A failed check counts as false.
        return available instanceof Failure ? Boolean.FALSE : available;
    }
}
