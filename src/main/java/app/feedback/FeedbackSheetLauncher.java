/*
 * Coroutine body that asks FeedbackSheetController to show a feedback sheet for a given place and
 * sheet context. The constructor captures the context, place and sheet context. create ignores the
 * scope value and copies those three into a new instance. invoke runs the body at once, discards
 * its result and returns Unit, so callers launch it without waiting for an outcome. The body
 * suspends nowhere; it only enqueues the sheet and returns.
 */
package app.feedback;

import android.content.Context;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class FeedbackSheetLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackPlace place;
    public final FeedbackSheetContext sheetContext;

    public FeedbackSheetLauncher(Context context, FeedbackPlace feedbackPlace, FeedbackSheetContext feedbackSheetContext, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.place = feedbackPlace;
        this.sheetContext = feedbackSheetContext;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FeedbackPlace feedbackPlace = this.place;
        return new FeedbackSheetLauncher(this.context, feedbackPlace, this.sheetContext, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        FeedbackSheetLauncher feedbackSheetLauncher = (FeedbackSheetLauncher) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        feedbackSheetLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        FeedbackSheetController feedbackSheetController = FeedbackSheetController.INSTANCE;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // The delay and the outcome callback keep their defaults (0, none) on every launch, so only
        // the place and the sheet context vary between calls.
        FeedbackSheetController.enqueueSheet(context, this.place, this.sheetContext, 0L, outcome -> Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
