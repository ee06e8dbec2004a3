/*
 * Computes the signed-in and entitled flags once, without suspending, as the body of a coroutine.
 * Each check is wrapped so that a thrown error becomes a Failed value, which is then read as
 * false. isEntitledNow is called only after sign-in has been confirmed. invoke builds a fresh
 * instance through create, so each run has its own scope and context.
 */
package premium;

import android.content.Context;

import app.premium.PremiumStatusProvider;


import core.Failed;





import session.SessionState;
import kotlin.ResultKt;

/**
 * One-shot check returning `Pair(isSignedIn, isEntitled)`; the entitlement is only checked when
 * signed in, and a failed check counts as false.
 */
public final class EntitlementCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    /**
     * The receiver passed to create; invokeSuspend never reads it.
     */
    public Object scope;
    public final Context context;

    public EntitlementCheckCoroutine(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean isEntitled;
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        Object isSignedInResult;
        try {
            isSignedInResult = SessionState.isSignedIn(context);
        } catch (Throwable th) {
            isSignedInResult = ResultKt.createFailure(th);
        }
        // A Failed result maps to false. Example: if isSignedIn throws, the pair is (false,
        // false).
        Boolean isSignedIn = (Boolean) (isSignedInResult instanceof Failed ? Boolean.FALSE : isSignedInResult);
        if (isSignedIn) {
            Object isEntitledResult;
            try {
                isEntitledResult = PremiumStatusProvider.INSTANCE.isEntitledNow();
            } catch (Throwable th) {
                isEntitledResult = ResultKt.createFailure(th);
            }
            // If the user is signed in but the entitlement check throws, the pair is (true,
            // false).
            if ((Boolean) (isEntitledResult instanceof Failed ? Boolean.FALSE : isEntitledResult)) {
                isEntitled = true;
                return new kotlin.Pair(isSignedIn, Boolean.valueOf(isEntitled));
            }
        }
        isEntitled = false;
        return new kotlin.Pair(isSignedIn, Boolean.valueOf(isEntitled));
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        EntitlementCheckCoroutine entitlementCheckCoroutine = new EntitlementCheckCoroutine(this.context, completion);
        entitlementCheckCoroutine.scope = value;
        return entitlementCheckCoroutine;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // invokeSuspend starts with Unit as its result. Because it never suspends, the Pair comes
        // back directly from invoke.
        return ((EntitlementCheckCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
