/*
 * Coroutine block that stores a per-place don't-ask-again flag in the feedback store's
 * preferences. For the premium-ended place it also tells the store to opt out. Nothing here
 * suspends, so the work finishes in one pass of invokeSuspend.
 */
package app.feedback;

import android.content.Context;

import store.FeedbackStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DontAskAgainWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackPlace place;

    public DontAskAgainWriter(Context context, FeedbackPlace feedbackPlace, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = feedbackPlace;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DontAskAgainWriter(this.context, this.place, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DontAskAgainWriter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        FeedbackPlace feedbackPlace = this.place;
        Intrinsics.checkNotNullParameter(feedbackPlace, "place");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The store is built on the application context, so the passed context itself is never
        // handed to it.
        FeedbackStore feedbackStore = FeedbackSheetController.createFeedbackStore(applicationContext);
        prefs.PrefsStore prefsStore = (prefs.PrefsStore) feedbackStore.prefs;
        String str = "feedback_prompt_dont_ask.".concat(feedbackPlace.key);
        Intrinsics.checkNotNullParameter(str, "key");
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // calling again for the same place just sets true again.
        prefsStore.sharedPreferences.edit().putBoolean(str, true).apply();
        // Only PREMIUM_ENDED also calls onPremiumEndedOptOut, and the flag is always written
        // before that call.
        if (feedbackPlace == FeedbackPlace.PREMIUM_ENDED) {
            feedbackStore.onPremiumEndedOptOut();
        }
        return Unit.INSTANCE;
    }
}
