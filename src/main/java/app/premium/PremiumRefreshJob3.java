/*
 * Runs as a coroutine body that returns a Pair of (authenticated, hasPremium) booleans. The auth
 * check runs first, and the shared status provider is asked about premium only when the user is
 * authenticated. An unauthenticated user therefore always yields (false, false). Each call is
 * wrapped so that any throwable becomes false instead of failing the coroutine. create stores its
 * scope argument in receiver so invokeSuspend can read it.
 */
package app.premium;

import android.content.Context;

import auth.AuthState;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;

public final class PremiumRefreshJob3 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object receiver;
    public final Context context;

    public PremiumRefreshJob3(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        PremiumRefreshJob3 premiumRefreshJob3 = new PremiumRefreshJob3(this.context, continuation);
        // receiver keeps the CoroutineScope that was passed to invoke for this run.
        premiumRefreshJob3.receiver = obj;
        return premiumRefreshJob3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumRefreshJob3) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.receiver;
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        Object authResult;
        try {
            // This is the same guarded auth check as in PremiumCheckJob. A throw becomes a
            // failure, and the failure is mapped to false on the next line.
            authResult = AuthState.isAuthenticated(context);
        } catch (Throwable th) {
            authResult = ResultKt.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        Boolean authenticated = (Boolean) (authResult instanceof Result.Failure ? bool : authResult);
        boolean premium;
        // The premium lookup is skipped entirely when the user is not authenticated. Example: auth
        // throws, so authenticated is false and the result is (false, false).
        if (authenticated) {
            Object premiumResult;
            try {
                premiumResult = PremiumStatusProvider.INSTANCE.hasPremium();
            } catch (Throwable th) {
                premiumResult = ResultKt.createFailure(th);
            }
            Boolean fallback = Boolean.FALSE;
            // A lookup that fails and one that returns false both give premium false. Example:
            // signed in but the provider throws gives (true, false).
            if ((Boolean) (premiumResult instanceof Result.Failure ? fallback : premiumResult)) {
                premium = true;
            } else {
                premium = false;
            }
        } else {
            premium = false;
        }
        Boolean hasPremium = premium;
        return new Pair(authenticated, hasPremium);
    }
}
