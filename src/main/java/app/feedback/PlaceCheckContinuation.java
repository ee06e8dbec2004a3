/*
 * Saved state for MileBex.askWithRetry across suspensions: its fields keep the context, place,
 * store, sheet holder and a timestamp, and the label records how far it got. On resume,
 * invokeSuspend stores the result, flags the label and calls back into askWithRetry with itself.
 */
package app.feedback;

import android.content.Context;
import app.storage.Store;
import gi.Continuation;
import ii.ContinuationImpl;

public final class PlaceCheckContinuation extends ContinuationImpl {
    public Context     context;
    public Object       result;
    public int         label;
    public MileBex  owner;
    public FeedbackPlace place;
    public Store    store;
    public FeedbackSheetContext  stateHolder;
    public long        timestamp;

    public PlaceCheckContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this frame as being resumed, so the step number held
        // in the lower bits is kept.
        this.label |= Integer.MIN_VALUE;
        MileBex mileBex = MileBex.instance;
        return MileBex.askWithRetry(null, null, null, 0L, this);
    }
}
