package app.serverlist2;

import android.content.Context;

import app.auth.AuthState;
import kotlin.Result;







/**
 * Coroutine body whose result is AuthState.check(appContext). Any thrown error becomes false.
 * create copies the context and keeps the scope argument.
 */
public final class VpnAvailabilityCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object scope;
    public final Context appContext;

    public VpnAvailabilityCheck(Context appContext, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.appContext = appContext;
    }


    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        VpnAvailabilityCheck check = new VpnAvailabilityCheck(this.appContext, completion);
        check.scope = obj;
        return check;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnAvailabilityCheck) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Resuming with a failure rethrows it. The body has no suspension point, so it completes
        // in one pass.
        kotlin.ResultKt.throwOnFailure($result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Context context = this.appContext;
        Object available;
        try {
            // A null context throws inside the try, so it also yields false.
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            available = AuthState.check(context);
        } catch (Throwable th) {
            available = kotlin.ResultKt.createFailure(th);
        }
        // A failed check counts as false.
        return available instanceof Result.Failure ? Boolean.FALSE : available;
    }
}
