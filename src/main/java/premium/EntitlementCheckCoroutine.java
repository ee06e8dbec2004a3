/*
 * Computes the signed-in and entitled flags once, without suspending, as the body of a coroutine.
 * Each check is wrapped so that a thrown error becomes a Failed value, which is then read as
 * false. isEntitledNow is called only after sign-in has been confirmed. invoke builds a fresh
 * instance through create, so each run has its own scope and context.
 */
package premium;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import concurrency.CoroutineScope;

import core.Failed;
import core.Pair;
import core.Unit;

import coroutines.Continuation;

import functions.Function2;

import jvm.Intrinsics;

import lambdas.SuspendLambda;

import session.SessionState;

/**
 * One-shot check returning `Pair(isSignedIn, isEntitled)`; the entitlement is only checked when
 * signed in, and a failed check counts as false.
 */
public final class EntitlementCheckCoroutine extends SuspendLambda implements Function2 {
    /**
     * The receiver passed to create; invokeSuspend never reads it.
     */
    public Object scope;
    public final Context context;

    public EntitlementCheckCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean isEntitled;
        o4_2.x(result);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        Object isSignedInResult;
        try {
            isSignedInResult = SessionState.isSignedIn(context);
        } catch (Throwable th) {
            isSignedInResult = o4_2.f(th);
        }
        // A Failed result maps to false. Example: if isSignedIn throws, the pair is (false,
        // false).
        Boolean isSignedIn = (Boolean) (isSignedInResult instanceof Failed ? Boolean.FALSE : isSignedInResult);
        if (isSignedIn) {
            Object isEntitledResult;
            try {
                isEntitledResult = PremiumStatusProvider.INSTANCE.isEntitledNow();
            } catch (Throwable th) {
                isEntitledResult = o4_2.f(th);
            }
            // If the user is signed in but the entitlement check throws, the pair is (true,
            // false).
            if ((Boolean) (isEntitledResult instanceof Failed ? Boolean.FALSE : isEntitledResult)) {
                isEntitled = true;
                return new Pair(isSignedIn, Boolean.valueOf(isEntitled));
            }
        }
        isEntitled = false;
        return new Pair(isSignedIn, Boolean.valueOf(isEntitled));
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        EntitlementCheckCoroutine entitlementCheckCoroutine = new EntitlementCheckCoroutine(this.context, completion);
        entitlementCheckCoroutine.scope = value;
        return entitlementCheckCoroutine;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // invokeSuspend starts with Unit as its result. Because it never suspends, the Pair comes
        // back directly from invoke.
        return ((EntitlementCheckCoroutine) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
