/*
 * Coroutine block that stores a per-place don't-ask-again flag in the feedback store's
 * preferences. For the premium-ended place it also tells the store to opt out. Nothing here
 * suspends, so the work finishes in one pass of invokeSuspend.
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

public final class DontAskAgainWriter extends j_2 implements p_2 {
    public final Context context;
    public final FeedbackPlace place;

    public DontAskAgainWriter(Context context, FeedbackPlace feedbackPlace, f_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.place = feedbackPlace;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new DontAskAgainWriter(this.context, this.place, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DontAskAgainWriter) create((aj.c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
        Context context = this.context;
        m_2.f(context);
        FeedbackPlace feedbackPlace = this.place;
        m_2.i("place", feedbackPlace);
        Context applicationContext = context.getApplicationContext();
        m_2.h("getApplicationContext(...)", applicationContext);
        // The store is built on the application context, so the passed context itself is never
        // handed to it.
        FeedbackStore feedbackStore = FeedbackSheetController.createFeedbackStore(applicationContext);
        PrefsStore prefsStore = (PrefsStore) feedbackStore.prefs;
        String str = "feedback_prompt_dont_ask.".concat(feedbackPlace.key);
        m_2.i("key", str);
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // calling again for the same place just sets true again.
        prefsStore.sharedPreferences.edit().putBoolean(str, true).apply();
        // Only PREMIUM_ENDED also calls onPremiumEndedOptOut, and the flag is always written
        // before that call.
        if (feedbackPlace == FeedbackPlace.PREMIUM_ENDED) {
            feedbackStore.onPremiumEndedOptOut();
        }
        return n_2.a;
    }
}
