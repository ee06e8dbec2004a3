package affiliate;

import android.content.Context;


import bi.Result;



import app.core.AnalyticsLogger;




import util.AppLog;



import java.util.Set;
import kotlin.ResultKt;

public final class AttributionReassert extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final Context context;
    public Object scope;

    public AttributionReassert(Context context, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        AttributionReassert continuation2 = new AttributionReassert(context, continuation);
        // The scope passed to create is kept and read back in invokeSuspend.
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AttributionReassert attributionReassert = (AttributionReassert) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        attributionReassert.invokeSuspend(unit);
        return unit;
    }

    // Re-applies a stored attributed code to the in-memory holder and the analytics user property.
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        Context context = this.context;
        Object outcome;
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            // Reads attributed_affiliate_code, a key separate from affiliate_referral_code; when
            // it is absent nothing is changed.
            String string = new AffiliatePrefs(context).prefs.getString("attributed_affiliate_code", null);
            if (string != null) {
                Set set = CheckPromptBlock.entries;
                // The holder is updated before analytics, so it is set even if the property call
                // throws.
                CheckPromptBlock.currentCode = string;
                AnalyticsLogger.setUserProperty("affiliate_code", string);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("re-asserted affiliate_code=".concat(string), "msg");
            }
            outcome = unit;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        Throwable exceptionOrNull = Result.a(outcome);
        if (exceptionOrNull != null) {
            // Failures are only logged; the body then returns Unit.
            AppLog.d("re-assert failed: ", exceptionOrNull.getMessage(), "msg");
        }
        return unit;
    }
}
