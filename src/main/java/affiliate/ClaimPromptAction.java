/*
 * Coroutine body that records in AffiliatePrefs that the claim prompt has been offered, by setting
 * affiliate_claim_prompt_shown to true. invoke creates a fresh instance and runs invokeSuspend
 * directly. The body has no suspension point, so it completes within that call.
 */
package affiliate;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ResultKt;









public final class ClaimPromptAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Context context;

    public ClaimPromptAction(Context context, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ClaimPromptAction(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClaimPromptAction continuation = (ClaimPromptAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any preference is touched.
        ResultKt.throwOnFailure(obj);
        try {
            Context context = this.context;
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            SharedPreferences.Editor edit = new AffiliatePrefs(context).prefs.edit();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so this returns without waiting for storage.
            edit.putBoolean("affiliate_claim_prompt_shown", true).apply();
        } catch (Throwable th) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("could not record claim-prompt offer: " + th.getMessage(), "msg");
        }
        return kotlin.Unit.INSTANCE;
    }
}
