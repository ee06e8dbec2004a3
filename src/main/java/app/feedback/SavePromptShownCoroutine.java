package app.feedback;

import android.content.Context;
import app.dispatch2.JsonListCodec;
import app.support2.DelegatingHandler;
import kotlin.Unit;

/**
 * Records when the feedback prompt was last shown, both overall and for one place.
 */
public final class SavePromptShownCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public SavePromptShownCoroutine(Context context, FeedbackPlace place, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = place;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SavePromptShownCoroutine coroutine = new SavePromptShownCoroutine(this.context, this.place, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SavePromptShownCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackPlace place = this.place;
        Object result;
        // Any exception is caught and returned as a failed Result instead of propagating to the
        // caller.
        try {
            MileBex prompt = MileBex.instance;
            DelegatingHandler feedbackStore = MileBex.createFeedbackStore(context);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(place, "place");
            // A single clock reading is used, so the global and per-place timestamps are always
            // identical.
            long longValue = ((Number) ClockNowMillis.INSTANCE.invoke()).longValue();
            JsonListCodec prefs = (JsonListCodec) feedbackStore.owner;
            prefs.putLong("feedback_prompt_last_shown_at", longValue);
            // For a place whose key is k, this stores under "feedback_prompt_last_shown_at.k".
            prefs.putLong("feedback_prompt_last_shown_at.".concat(place.key), longValue);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        return new kotlin.Result(result);
    }
}
