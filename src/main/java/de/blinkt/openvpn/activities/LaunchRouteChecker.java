/*
 * A coroutine body for MainActivity that reads the login state from SessionManager2 and, for
 * logged-in users only, the plan tier from PremiumStatusProvider. Each read is wrapped in its own
 * try block, so an exception is logged and the flag falls back to false instead of failing the
 * launch.
 */
package de.blinkt.openvpn.activities;

import android.util.Log;

import app.premium.PremiumStatusProvider;
import session.SessionManager2;
import app.entitlement.PlanTier;
import kotlin.ResultKt;

// Returns (isAuthenticated, isPaid) for deciding where the app starts.
public final class LaunchRouteChecker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public LaunchRouteChecker(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LaunchRouteChecker(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LaunchRouteChecker) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainActivity mainActivity = this.activity;
        ResultKt.throwOnFailure(result);
        boolean paid = false;
        boolean authenticated;
        try {
            // Any exception here counts as not authenticated, the same as a logged-out session.
            authenticated = SessionManager2.getInstance(mainActivity).current().isLoggedIn();
        } catch (Exception e) {
            Log.e("MainActivity", "Auth check failed during launch routing; defaulting to not-authenticated", e);
            authenticated = false;
        }
        // The premium check is skipped for logged-out users, so isPaid is false whenever
        // isAuthenticated is false.
        if (authenticated) {
            try {
                PremiumStatusProvider premium = PremiumStatusProvider.INSTANCE;
                // init runs on every call before the read; only PlanTier.PAID sets paid, and any
                // other tier leaves it false.
                premium.init(mainActivity);
                if (premium.getCurrentEntitlement() == PlanTier.PAID) {
                    paid = true;
                }
            } catch (Exception e) {
                Log.w("MainActivity", "Premium read failed during launch routing; treating as not paid", e);
            }
        }
        Boolean isAuthenticated = authenticated;
        Boolean isPaid = paid;
        return new kotlin.Pair(isAuthenticated, isPaid);
    }
}
