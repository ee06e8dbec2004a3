package app.feedback;

import android.content.Context;
import kotlin.Result;
import kotlin.Unit;

/**
 * Computes the prompt status for a place and never throws to the caller.
 */
public final class RecordPlaceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public RecordPlaceCoroutine(Context context, FeedbackPlace place, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = place;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        RecordPlaceCoroutine coroutine = new RecordPlaceCoroutine(this.context, this.place, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecordPlaceCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackPlace place = this.place;
        Object result;
        try {
            MileBex prompt = MileBex.instance;
            // Any error from building the store or reading the status is caught here.
            result = MileBex.createFeedbackStore(context).mileBexStatus(place, MileBex.isFeatureEnabled());
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        PlaceState placeState = PlaceState.PLACE_OFF;
        // A failure is reported as PLACE_OFF, so callers cannot tell an error apart from the
        // prompt being switched off.
        if (result instanceof Result.Failure) {
            return placeState;
        }
        return result;
    }
}
