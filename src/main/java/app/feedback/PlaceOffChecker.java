/*
 * Coroutine block that asks the feedback store how one place should be treated, given whether the
 * feature is enabled. create keeps the scope object on the new instance, and invoke runs it
 * through invokeSuspend, which does not suspend.
 */
package app.feedback;

import android.content.Context;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlaceOffChecker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackPlace place;
    public Object scope;

    public PlaceOffChecker(Context context, FeedbackPlace feedbackPlace, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = feedbackPlace;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PlaceOffChecker placeOffChecker = new PlaceOffChecker(this.context, this.place, continuation);
        placeOffChecker.scope = obj;
        return placeOffChecker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaceOffChecker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackPlace feedbackPlace = this.place;
        Object f;
        try {
            FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
            // Creating the store and evaluating the place share one try, so a throw from either
            // becomes f through o4_2.f.
            f = FeedbackSheetController.createFeedbackStore(context).evaluatePlace(feedbackPlace, FeedbackSheetController.isFeatureEnabled());
        } catch (Throwable th) {
            f = ResultKt.createFailure(th);
        }
        PlaceOffResult placeOff = PlaceOffResult.PLACE_OFF;
        // A bi.h value is replaced by PLACE_OFF; any other value passes through unchanged.
        return f instanceof Result.Failure ? placeOff : f;
    }
}
