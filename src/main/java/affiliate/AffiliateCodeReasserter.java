/*
 * Runs as a coroutine body that copies the affiliate code saved under "attributed_affiliate_code"
 * back into AffiliateTrackingKt.affiliateCode and sets it as the "affiliate_code" analytics user
 * property. create builds a fresh instance for each launch with the same Context, and invoke runs
 * that instance straight through without suspending. Any failure while reading preferences or
 * setting the property is swallowed, so the coroutine completes with Unit instead of failing.
 */
package affiliate;

import app.shared.Analytics;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Restores the stored affiliate code into memory and analytics.
public final class AffiliateCodeReasserter extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Receives the scope passed to create; invokeSuspend never reads it.
     */
    public Object coroutineScope;
    public final Context context;

    public AffiliateCodeReasserter(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        AffiliateCodeReasserter affiliateCodeReasserter = new AffiliateCodeReasserter(this.context, continuation);
        affiliateCodeReasserter.coroutineScope = obj;
        return affiliateCodeReasserter;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((AffiliateCodeReasserter) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        try {
            // A missing key gives null, and then neither the in-memory code nor analytics is
            // touched, so a code already held in memory stays as it is.
            String storedCode = new AffiliatePrefs(context).prefs.getString("attributed_affiliate_code", null);
            if (storedCode != null) {
                // Writes the volatile field that attachAffiliateCode reads when it tags purchase
                // events.
                AffiliateTrackingKt.affiliateCode = storedCode;
                Analytics.setUserProperty("affiliate_code", storedCode);
            }
        } catch (Throwable th) {
            // a failed re-assert is ignored
        }
        return Unit.INSTANCE;
    }
}
