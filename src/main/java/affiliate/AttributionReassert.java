/*
 * Coroutine body that copies a stored affiliate code back into the running process. It reads
 * attributed_affiliate_code from AffiliatePrefs and, if present, sets CheckPromptBlock.currentCode
 * and the affiliate_code analytics user property. invoke builds a fresh instance through create
 * and runs invokeSuspend at once. The body has no suspension point, so the work finishes within
 * that call.
 */
package affiliate;

import android.content.Context;

import aj.CoroutineScope;

import bi.Result;

import bi.Unit;

import com.google.android.gms.internal.measurement.o4_2;

import app.core.AnalyticsLogger;

import fi.Continuation;

import coroutines.CoroutineSingletons;

import hi.SuspendLambda;

import logging.LogHelper;

import pi.Function2;

import qi.Intrinsics;

import java.util.Set;

public final class AttributionReassert extends SuspendLambda implements Function2 {

    public final Context context;
    public Object scope;

    public AttributionReassert(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AttributionReassert continuation2 = new AttributionReassert(context, continuation);
        // The scope passed to create is kept here and read back at the start of invokeSuspend.
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AttributionReassert attributionReassert = (AttributionReassert) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        attributionReassert.invokeSuspend(unit);
        return unit;
    }

    // Re-applies a stored attributed code to the in-memory holder and the analytics user property.
    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.a;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Context context = this.context;
        Object outcome;
        try {
            Intrinsics.e(context);
            String string = new AffiliatePrefs(context).prefs.getString("attributed_affiliate_code", null);
            // With no stored code nothing changes, so currentCode and the user property keep
            // whatever they held.
            if (string != null) {
                Set set = CheckPromptBlock.entries;
                CheckPromptBlock.currentCode = string;
                AnalyticsLogger.setUserProperty("affiliate_code", string);
                Intrinsics.h("msg", "re-asserted affiliate_code=".concat(string));
            }
            outcome = unit;
        } catch (Throwable e) {
            outcome = o4_2.f(e);
        }
        Throwable exceptionOrNull = Result.a(outcome);
        if (exceptionOrNull != null) {
            LogHelper.logMessage("re-assert failed: ", exceptionOrNull.getMessage(), "msg");
        }
        return unit;
    }
}
