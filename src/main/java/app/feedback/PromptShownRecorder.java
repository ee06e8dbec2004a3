/*
 * Coroutine block that records, in the feedback store's preferences, when a prompt was last shown,
 * both overall and for one place. create keeps the scope object on the new instance, and invoke
 * runs the block through invokeSuspend. The outcome is returned wrapped in bi.i_2 rather than
 * thrown.
 */
package app.feedback;

import android.content.Context;

import bi.n_2;
import ci.m_2;
import com.google.android.gms.internal.measurement.o4_2;
import common.PrefsStore;
import fi.f_2;
import gi.a_2;
import hi.j_2;
import pi.p_2;
import prompts.FeedbackStore;

public final class PromptShownRecorder extends j_2 implements p_2 {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public PromptShownRecorder(Context context, FeedbackPlace feedbackPlace, f_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.place = feedbackPlace;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        PromptShownRecorder promptShownRecorder = new PromptShownRecorder(this.context, this.place, continuation);
        promptShownRecorder.scope = obj;
        return promptShownRecorder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PromptShownRecorder) create((aj.c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        aj.c0_2 coroutineScope = (aj.c0_2) this.scope;
        Context context = this.context;
        FeedbackPlace feedbackPlace = this.place;
        Object result;
        try {
            FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
            FeedbackStore feedbackStore = FeedbackSheetController.createFeedbackStore(context);
            m_2.i("place", feedbackPlace);
            // One clock reading feeds both keys, so the global and per-place times always match
            // for this call.
            long longValue = ((Number) ClockMillis.CLOCK.invoke()).longValue();
            PrefsStore prefsStore = (PrefsStore) feedbackStore.prefs;
            prefsStore.putLong("feedback_prompt_last_shown_at", longValue);
            // The per-place key is a shared prefix plus place.key, so each place keeps its own
            // last-shown time beside the global one.
            prefsStore.putLong("feedback_prompt_last_shown_at.".concat(feedbackPlace.key), longValue);
            result = n_2.a;
        } catch (Throwable th) {
            // Any throw, including one from creating the store, is turned into the returned value
            // through o4_2.f instead of leaving the block, so callers have to inspect the result.
            result = o4_2.f(th);
        }
        return new bi.i_2(result);
    }
}
