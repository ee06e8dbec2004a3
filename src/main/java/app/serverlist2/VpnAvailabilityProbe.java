/*
 * Suspend block that asks AuthState.check about the context it was built with and yields that
 * result, falling back to Boolean.FALSE when the call throws. Each create call makes a new
 * instance with the same context, keeping the caller's scope argument and completion. invoke runs
 * that new instance straight away with Unit as its starting result.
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

public final class VpnAvailabilityProbe extends SuspendLambda implements Function2 {
    public Object scope;
    public final Context appContext;

    public VpnAvailabilityProbe(Context appContext, Continuation continuation) {
        super(2, continuation);
        this.appContext = appContext;
    }


    @Override
    public final Continuation create(Object $this$create, Continuation completion) {
        VpnAvailabilityProbe vpnAvailabilityProbe = new VpnAvailabilityProbe(this.appContext, completion);
        vpnAvailabilityProbe.scope = $this$create;
        return vpnAvailabilityProbe;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnAvailabilityProbe) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        Context context = this.appContext;
        Object available;
        try {
            // Exceptions from this null check or from AuthState.check are caught below and end as
            // false rather than leaving the coroutine.
            Intrinsics.checkNotNull(context);
            available = AuthState.check(context);
        } catch (Throwable th) {
            available = ResultKt.createFailure(th);
        }
        // A failed check counts as false.
        return available instanceof Failure ? Boolean.FALSE : available;
    }
}
