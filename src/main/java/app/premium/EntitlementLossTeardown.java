/*
 * Coroutine body that calls MultiProtocolManager.enforceEntitlementLoss with a saved Context and
 * turns any throw into a Kotlin Result failure instead of letting it propagate. A new instance is
 * built per run by create, which copies the Context and stores the scope argument. invokeSuspend
 * then makes the call once and returns either Unit or the failure object.
 */
package app.premium;

import android.content.Context;
import android.util.Log;

import app.vpn.MultiProtocolManager;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Runs the entitlement-loss teardown and logs any failure instead of rethrowing it.
public final class EntitlementLossTeardown extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Context context;

    public EntitlementLossTeardown(Context context, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        EntitlementLossTeardown entitlementLossTeardown = new EntitlementLossTeardown(this.context, continuation);
        entitlementLossTeardown.scope = scope;
        return entitlementLossTeardown;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation gets a fresh instance, so the scope field of one run is never shared
        // with another.
        return ((EntitlementLossTeardown) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the value passed in is a Result failure; the body calls no suspend
        // function, so it runs straight through.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Object outcome;
        try {
            MultiProtocolManager.enforceEntitlementLoss(context);
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
        if (error != null) {
            Log.e("PremiumEnforcer", "enforceEntitlementLoss threw: " + error.getMessage(), error);
        }
        // The failure object is returned rather than thrown, so a caller's withContext completes
        // normally even when the teardown throws.
        return outcome;
    }
}
