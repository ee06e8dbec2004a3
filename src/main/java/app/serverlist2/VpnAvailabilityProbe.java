package app.serverlist2;

import android.content.Context;

import app.auth.AuthState;
import kotlin.Result;







/**
 * Coroutine body returning AuthState.check(appContext) as its result, with errors mapped to false.
 * create builds a fresh instance bound to the given completion.
 */
public final class VpnAvailabilityProbe extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object scope;
    public final Context appContext;

    public VpnAvailabilityProbe(Context appContext, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.appContext = appContext;
    }


    @Override
    public final kotlin.coroutines.Continuation create(Object $this$create, kotlin.coroutines.Continuation completion) {
        VpnAvailabilityProbe vpnAvailabilityProbe = new VpnAvailabilityProbe(this.appContext, completion);
        vpnAvailabilityProbe.scope = $this$create;
        return vpnAvailabilityProbe;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnAvailabilityProbe) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows when resumed with a failure. Without any suspension point the body finishes in
        // a single call.
        kotlin.ResultKt.throwOnFailure($result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Context context = this.appContext;
        Object available;
        try {
            // The null check sits inside the try, so a missing context also ends as false.
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            available = AuthState.check(context);
        } catch (Throwable th) {
            available = kotlin.ResultKt.createFailure(th);
        }
        // A failed check counts as false.
        return available instanceof Result.Failure ? Boolean.FALSE : available;
    }
}
