/*
 * Coroutine block that returns FeedbackSheetController.isFeatureEnabled() without suspending.
 */
package app.feedback;

import bi.n_2;
import com.google.android.gms.internal.measurement.o4_2;
import fi.f_2;
import gi.a_2;
import hi.j_2;
import pi.p_2;

public final class FeedbackConfigLoader extends j_2 implements p_2 {
    public FeedbackConfigLoader(int i, f_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        // Always passes 2 to the new instance, whatever value this one was built with.
        return new FeedbackConfigLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeedbackConfigLoader) create((aj.c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        return FeedbackSheetController.isFeatureEnabled();
    }
}
