/*
 * Coroutine body that looks up the feedback state of one place. It builds the feedback store from
 * the context and asks it for the place's status, giving the current feature flag. Any throwable
 * raised on the way is turned into PlaceState.PLACE_OFF, so callers receive a state rather than an
 * exception.
 */
package app.feedback;

import android.content.Context;
import bj.CoroutineScope;
import ci.Failure;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.ResultKt;

public final class RecordPlaceCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public RecordPlaceCoroutine(Context context, FeedbackPlace place, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = place;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RecordPlaceCoroutine coroutine = new RecordPlaceCoroutine(this.context, this.place, continuation);
        // The scope passed to create is kept on the new instance, which invokeSuspend then reads.
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecordPlaceCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(ci.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackPlace place = this.place;
        Object result;
        try {
            MileBex prompt = MileBex.instance;
            // Store creation, the feature-flag read and the status lookup all sit inside the try,
            // so a failure in any of them falls back to PLACE_OFF.
            result = MileBex.createFeedbackStore(context).mileBexStatus(place, MileBex.isFeatureEnabled());
        } catch (Throwable th) {
            // Wraps the throwable as a failure value instead of rethrowing, so the check below can
            // pick the fallback.
            result = ResultKt.createFailure(th);
        }
        PlaceState placeState = PlaceState.PLACE_OFF;
        // Failure means the lookup threw; a successful result is returned unchanged.
        if (result instanceof Failure) {
            return placeState;
        }
        return result;
    }
}
