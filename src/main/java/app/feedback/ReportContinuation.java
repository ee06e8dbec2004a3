/*
 * Continuation object holding the state and locals of FeedbackSheetController.awaitAndShow between
 * suspensions: the place, sheet context, decider, context and delay it works with.
 */
package app.feedback;

import android.content.Context;

import fi.f_2;

public final class ReportContinuation extends hi.c_2 {
    public int state;
    public Object result;
    public FeedbackSheetController owner;
    public FeedbackPlace place;
    public FeedbackSheetContext copy;
    public PromptDecider decider;
    public Context context;
    public long delayMs;

    public ReportContinuation(f_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value, sets the top bit of state, then re-enters awaitAndShow passing
        // only itself; every other argument is null or 0.
        this.state |= Integer.MIN_VALUE;
        FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
        return FeedbackSheetController.awaitAndShow(null, null, null, 0L, this);
    }
}
