/*
 * Coroutine block that records, in the feedback store's preferences, when a prompt was last shown,
 * both overall and for one place. create keeps the scope object on the new instance, and invoke
 * runs the block through invokeSuspend. The outcome is returned wrapped in bi.i_2 rather than
 * thrown.
 */
package app.feedback;

import android.content.Context;

import store.FeedbackStore;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class PromptShownRecorder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public PromptShownRecorder(Context context, FeedbackPlace feedbackPlace, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = feedbackPlace;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PromptShownRecorder promptShownRecorder = new PromptShownRecorder(this.context, this.place, continuation);
        promptShownRecorder.scope = obj;
        return promptShownRecorder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PromptShownRecorder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackPlace feedbackPlace = this.place;
        Object result;
        try {
            FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
            FeedbackStore feedbackStore = FeedbackSheetController.createFeedbackStore(context);
            Intrinsics.checkNotNullParameter(feedbackPlace, "place");
            // One clock reading feeds both keys, so the global and per-place times always match
            // for this call.
            long longValue = ((Number) ClockMillis.CLOCK.invoke()).longValue();
            prefs.PrefsStore prefsStore = (prefs.PrefsStore) feedbackStore.prefs;
            prefsStore.putLong("feedback_prompt_last_shown_at", longValue);
            // The per-place key is a shared prefix plus place.key, so each place keeps its own
            // last-shown time beside the global one.
            prefsStore.putLong("feedback_prompt_last_shown_at.".concat(feedbackPlace.key), longValue);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            // Any throw, including one from creating the store, is turned into the returned value
            // through o4_2.f instead of leaving the block, so callers have to inspect the result.
            result = ResultKt.createFailure(th);
        }
        return result;
    }
}
