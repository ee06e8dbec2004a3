/*
 * Coroutine body run with the outcome of a feedback sheet: it opens the feedback store for the
 * context and clears its prompt-issued timestamp when the outcome is Answered, or is Skipped with
 * DONT_ASK_AGAIN. Any other outcome leaves the store untouched. create copies the context and
 * outcome into a fresh instance bound to the scope, and invoke runs that instance once. Any
 * throwable raised while opening or clearing the store is passed to ri.w_2.g and not rethrown.
 */
package app.feedback;

import android.content.Context;

import app.datamodel.CarrierRoundRegistry;

public final class DismissFeedbackSheet extends ii.j_2 implements qi.p_2 {
    public Object scope;
    public final Context context;
    public final FeedbackOutcome outcome;

    public DismissFeedbackSheet(Context context, FeedbackOutcome outcome, gi.f_2 completion) {
        super(2, completion);
        this.context = context;
        this.outcome = outcome;
    }

    @Override
    public final gi.f_2 create(Object scope, gi.f_2 completion) {
        DismissFeedbackSheet sheet = new DismissFeedbackSheet(context, outcome, completion);
        sheet.scope = scope;
        return sheet;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DismissFeedbackSheet sheet = (DismissFeedbackSheet) create((bj.c0_2) scope, (gi.f_2) completion);
        ci.n_2 unit = ci.n_2.a;
        // invokeSuspend returns ci.n_2.a on every path without suspending, so its result is
        // ignored and unit is returned directly.
        sheet.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        bj.c0_2 scope = (bj.c0_2) this.scope;
        Context context = this.context;
        FeedbackOutcome outcome = this.outcome;
        try {
            MileBex prompt = MileBex.instance;
            ri.k_2.g(context);
            CarrierRoundRegistry store = MileBex.createFeedbackStore(context);
            ri.k_2.j("outcome", outcome);
            // Stop asking once feedback was answered or the user opted out for good.
            if (outcome.equals(Answered.INSTANCE) || outcome instanceof Skipped && ((Skipped) outcome).reason == AskAgainPolicy.DONT_ASK_AGAIN) {
                store.clearPromptIssuedAt();
            }
        } catch (Throwable e) {
            // Because the error is handled here, the method still returns unit after a failed
            // store access.
            ri.w_2.g(e);
        }
        return ci.n_2.a;
    }
}
