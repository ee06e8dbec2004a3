/*
 * Coroutine block that asks the feedback store how one place should be treated, given whether the
 * feature is enabled. create keeps the scope object on the new instance, and invoke runs it
 * through invokeSuspend, which does not suspend.
 */
package app.feedback;

import android.content.Context;

import bi.n_2;
import com.google.android.gms.internal.measurement.o4_2;
import fi.f_2;
import gi.a_2;
import hi.j_2;
import pi.p_2;

public final class PlaceOffChecker extends j_2 implements p_2 {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public PlaceOffChecker(Context context, FeedbackPlace feedbackPlace, f_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.place = feedbackPlace;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        PlaceOffChecker placeOffChecker = new PlaceOffChecker(this.context, this.place, continuation);
        placeOffChecker.scope = obj;
        return placeOffChecker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaceOffChecker) create((aj.c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        aj.c0_2 coroutineScope = (aj.c0_2) this.scope;
        Context context = this.context;
        FeedbackPlace feedbackPlace = this.place;
        Object f;
        try {
            FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
            // Creating the store and evaluating the place share one try, so a throw from either
            // becomes f through o4_2.f.
            f = FeedbackSheetController.createFeedbackStore(context).evaluatePlace(feedbackPlace, FeedbackSheetController.isFeatureEnabled());
        } catch (Throwable th) {
            f = o4_2.f(th);
        }
        PlaceOffResult placeOff = PlaceOffResult.PLACE_OFF;
        // A bi.h value is replaced by PLACE_OFF; any other value passes through unchanged.
        return f instanceof bi.h ? placeOff : f;
    }
}
