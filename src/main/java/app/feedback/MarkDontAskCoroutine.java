package app.feedback;

import android.content.Context;
import app.dispatch2.JsonListCodec;
import app.support2.DelegatingHandler;
import kotlin.Unit;

/**
 * Stores a permanent don't-ask flag for one place.
 */
public final class MarkDontAskCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackPlace place;

    public MarkDontAskCoroutine(Context context, FeedbackPlace place, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = place;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MarkDontAskCoroutine(this.context, this.place, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkDontAskCoroutine coroutine = (MarkDontAskCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped; callers always get Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MileBex prompt = MileBex.instance;
        Context context = this.context;
        // Throws immediately if this block was built with a null context.
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        FeedbackPlace place = this.place;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(place, "place");
        // The store is built from the application context, so it does not keep an Activity alive.
        Context applicationContext = context.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        DelegatingHandler feedbackStore = MileBex.createFeedbackStore(applicationContext);
        JsonListCodec prefs = (JsonListCodec) feedbackStore.owner;
        String key = "feedback_prompt_dont_ask.".concat(place.key);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // apply() writes asynchronously, so a read made right after this call may still see the
        // old value.
        prefs.prefs.edit().putBoolean(key, true).apply();
        // Choosing not to be asked after premium ended also clears the stored premium-ended time.
        if (place == FeedbackPlace.PREMIUM_ENDED) {
            feedbackStore.clearPremiumEndedAt();
        }
        return Unit.INSTANCE;
    }
}
