/*
 * Coroutine body that calls MileBex.requestFeedback for the CONNECTION_FAILED place, passing the
 * stored context and sheet context. create builds a fresh instance for each run, and invoke runs
 * it once and returns the unit value without suspending.
 */
package app.feedback;

import android.content.Context;

public final class ReportConnectionFailure extends ii.j_2 implements qi.p_2 {
    public final Context context;
    public final FeedbackSheetContext sheetContext;

    public ReportConnectionFailure(Context context, FeedbackSheetContext sheetContext, gi.f_2 completion) {
        super(2, completion);
        this.context = context;
        this.sheetContext = sheetContext;
    }

    @Override
    public final gi.f_2 create(Object scope, gi.f_2 completion) {
        return new ReportConnectionFailure(context, sheetContext, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReportConnectionFailure task = (ReportConnectionFailure) create((bj.c0_2) scope, (gi.f_2) completion);
        ci.n_2 unit = ci.n_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        MileBex instance = MileBex.instance;
        Context context = this.context;
        ri.k_2.g(context);
        // No catch surrounds this call, unlike in DismissFeedbackSheet, so any exception from
        // requestFeedback propagates out of invokeSuspend.
        MileBex.requestFeedback(context, FeedbackPlace.CONNECTION_FAILED, sheetContext, null, 16);
        return ci.n_2.a;
    }
}
