package app.premium;

import android.content.Context;

import auth.AuthState;
import continuation.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import coroutines.internal.CoroutineSingletons;
import lambdas.SuspendLambda;
import lang.Failure;
import lang.Pair2;
import lang.Unit;
import ri.Intrinsics;
import runtime.ResultHelpers;

/**
 * Builds a (authenticated, hasPremium) pair without suspending. hasPremium is only ever true when
 * authenticated is true.
 */
public final class PremiumRefreshJob3 extends SuspendLambda implements Function2 {
    public Object receiver;
    public final Context context;

    public PremiumRefreshJob3(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets a fresh instance, so the receiver set here is never shared between runs.
        PremiumRefreshJob3 premiumRefreshJob3 = new PremiumRefreshJob3(this.context, continuation);
        premiumRefreshJob3.receiver = obj;
        return premiumRefreshJob3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumRefreshJob3) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultHelpers.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        Object authResult;
        // Any Throwable from the auth check is turned into a Failure, which counts as not
        // authenticated below.
        try {
            authResult = AuthState.isAuthenticated(context);
        } catch (Throwable th) {
            authResult = ResultHelpers.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        Boolean authenticated = (Boolean) (authResult instanceof Failure ? bool : authResult);
        boolean premium;
        // The premium provider is only queried for authenticated users. Otherwise the result is
        // (false, false).
        if (authenticated) {
            Object premiumResult;
            // A throwing premium lookup counts as no premium. It never fails the whole job.
            try {
                premiumResult = PremiumStatusProvider.INSTANCE.hasPremium();
            } catch (Throwable th) {
                premiumResult = ResultHelpers.createFailure(th);
            }
            Boolean fallback = Boolean.FALSE;
            if ((Boolean) (premiumResult instanceof Failure ? fallback : premiumResult)) {
                premium = true;
            } else {
                premium = false;
            }
        } else {
            premium = false;
        }
        Boolean hasPremium = premium;
        return new Pair2(authenticated, hasPremium);
    }
}
