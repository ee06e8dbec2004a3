package app.feedback;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Requests feedback at the CONNECTION_FAILED place and passes along the server context of the
 * failure.
 */
public final class ReportConnectionFailure extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final FeedbackSheetContext sheetContext;

    public ReportConnectionFailure(Context context, FeedbackSheetContext sheetContext, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.sheetContext = sheetContext;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new ReportConnectionFailure(context, sheetContext, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReportConnectionFailure task = (ReportConnectionFailure) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MileBex instance = MileBex.instance;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // The call's result is not checked, and this body returns unit in every case.
        MileBex.requestFeedback(context, FeedbackPlace.CONNECTION_FAILED, sheetContext, null, 16);
        return Unit.INSTANCE;
    }
}
