package app.tv.home;

import android.content.Context;

/**
 * Picks the first screen from sign-in and plan state on each run.
 */
public final class StartRouteResolver extends ii.j_2 implements qi.p_2 {
    public final Context context;

    public StartRouteResolver(Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final gi.f_2 create(Object value, gi.f_2 continuation) {
        return new StartRouteResolver(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartRouteResolver) this.create((bj.c0_2) scope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ri.w_2.z(result);
        Context context = this.context;
        ri.k_2.g(context);
        // The first screen depends on the sign-in state and, once signed in, on whether a plan exists.
        boolean signedIn = bj.e0_2.B(context);
        // The plan check runs only for signed-in users, so a signed-out start never reads plan
        // state.
        int hasPlan = signedIn && bj.e0_2.A(context) ? 1 : 0;
        // Sign-in is checked first, so a signed-out user always gets SIGN_IN whatever the plan
        // flag holds.
        if (!signedIn) {
            return StartDestination.SIGN_IN;
        }
        if (hasPlan == 0) {
            return StartDestination.NO_PLAN;
        }
        return StartDestination.HOME;
    }
}
