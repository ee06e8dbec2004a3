/*
 * Records when a feedback prompt was shown. invokeSuspend reads the current time once and writes
 * it under a shared key and under a per-place key, so the latest-shown time overall and for that
 * place always agree after one call. Success or any throwable is returned wrapped in a Result
 * rather than thrown.
 */
package app.feedback;

import android.content.Context;
import app.dispatch2.JsonListCodec;
import app.support2.DelegatingHandler;
import bj.CoroutineScope;
import ci.Result;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.Intrinsics;
import ri.ResultKt;

public final class SavePromptShownCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public SavePromptShownCoroutine(Context context, FeedbackPlace place, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = place;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SavePromptShownCoroutine coroutine = new SavePromptShownCoroutine(this.context, this.place, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SavePromptShownCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(ci.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackPlace place = this.place;
        Object result;
        try {
            MileBex prompt = MileBex.instance;
            DelegatingHandler feedbackStore = MileBex.createFeedbackStore(context);
            Intrinsics.checkNotNullParameter(place, "place");
            // Reading the clock once means both keys get the same value.
            long longValue = ((Number) ClockNowMillis.INSTANCE.invoke()).longValue();
            JsonListCodec prefs = (JsonListCodec) feedbackStore.owner;
            // Overwritten by every place, so it holds the time of the latest prompt anywhere.
            prefs.putLong("feedback_prompt_last_shown_at", longValue);
            // Per-place copy; at time 1000 for a place keyed home, both
            // feedback_prompt_last_shown_at and feedback_prompt_last_shown_at.home become 1000.
            prefs.putLong("feedback_prompt_last_shown_at.".concat(place.key), longValue);
            result = ci.Unit.INSTANCE;
        } catch (Throwable th) {
            // Failure here covers store creation, the null check and both writes; the first write
            // may already have happened when the second one fails.
            result = ResultKt.createFailure(th);
        }
        // The caller receives either Unit or the failure inside this Result.
        return new Result(result);
    }
}
