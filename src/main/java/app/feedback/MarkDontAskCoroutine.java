/*
 * Saves a "don't ask again" choice for one feedback place. invokeSuspend resolves the application
 * context, builds the feedback store from it, sets a true boolean under a per-place key in the
 * store's preferences, and for the premium-ended place also clears that place's stored
 * premium-ended time.
 */
package app.feedback;

import android.content.Context;
import app.dispatch2.JsonListCodec;
import app.support2.DelegatingHandler;
import bj.CoroutineScope;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.Intrinsics;
import ri.ResultKt;

public final class MarkDontAskCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public final FeedbackPlace place;

    public MarkDontAskCoroutine(Context context, FeedbackPlace place, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = place;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MarkDontAskCoroutine(this.context, this.place, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkDontAskCoroutine coroutine = (MarkDontAskCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        ci.Unit unit = ci.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MileBex prompt = MileBex.instance;
        Context context = this.context;
        // Throws before any write if no context was supplied.
        Intrinsics.checkNotNull(context);
        FeedbackPlace place = this.place;
        Intrinsics.checkNotNullParameter("place", place);
        // The store is built from the application context rather than whatever context was passed
        // in, so it is not bound to a short-lived screen.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
        DelegatingHandler feedbackStore = MileBex.createFeedbackStore(applicationContext);
        JsonListCodec prefs = (JsonListCodec) feedbackStore.owner;
        // The key is the fixed prefix plus the place's key; a place keyed home gives
        // feedback_prompt_dont_ask.home, so each place keeps its own flag.
        String key = "feedback_prompt_dont_ask.".concat(place.key);
        Intrinsics.checkNotNullParameter("key", key);
        // apply() commits the edit in the background, so this returns before the value reaches
        // disk; later reads through the same preferences still see it.
        prefs.prefs.edit().putBoolean(key, true).apply();
        // Only this place also has its premium-ended time cleared; other places just get the flag.
        if (place == FeedbackPlace.PREMIUM_ENDED) {
            feedbackStore.clearPremiumEndedAt();
        }
        return ci.Unit.INSTANCE;
    }
}
