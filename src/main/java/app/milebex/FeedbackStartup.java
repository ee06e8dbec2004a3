/*
 * Coroutine body for the feedback sheet. Each invoke makes a fresh instance through create, stores
 * the received scope object, and runs the body straight away. The body passes a StartupPrimer and
 * then a StartupLoader, both for the same fragment, to aj.l_2.o in that scope, and returns
 * bi.n_2.a without suspending itself.
 */
package app.milebex;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;

public final class FeedbackStartup extends hi.j_2 implements pi.p_2 {

    /**
     * Set only by create and read in invokeSuspend. It must be an aj.c0_2 there, or the cast
     * fails.
     */
    public Object scope;
    public final FeedbackSheetFragment fragment;

    public FeedbackStartup(FeedbackSheetFragment feedbackSheetFragment, fi.f_2 continuation) {

        super(2, continuation);
        fragment = feedbackSheetFragment;
    }

    @Override
    public final fi.f_2 create(Object obj, fi.f_2 continuation) {

        FeedbackStartup startup = new FeedbackStartup(fragment, continuation);
        startup.scope = obj;
        return startup;
    }


    public final Object invoke(Object obj, Object obj2) {

        FeedbackStartup startup = (FeedbackStartup) create((aj.c0_2) obj, (fi.f_2) obj2);
        bi.n_2 unit = bi.n_2.a;
        // The body is run directly with bi.n_2.a, and that same value is returned whatever
        // invokeSuspend gives back.
        startup.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {

        gi.a_2 suspended = gi.a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);

        aj.c0_2 coroutineScope = (aj.c0_2) scope;

        FeedbackSheetFragment feedbackSheetFragment = fragment;

        // StartupPrimer is handed over before StartupLoader, and both get the same scope and
        // fragment.
        aj.l_2.o(coroutineScope, null, 0, new StartupPrimer(fragment, null), 3);

        aj.l_2.o(coroutineScope, null, 0, new StartupLoader(fragment, null), 3);

        return bi.n_2.a;
    }

}
