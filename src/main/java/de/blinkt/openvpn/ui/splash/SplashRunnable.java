package de.blinkt.openvpn.ui.splash;

import android.content.Context;



import app.feedback.FeedbackOutcomeLogger;
import app.feedback.FeedbackPlace;
import app.feedback.MileBex;
import app.feedback.FeedbackSheetContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The constructor picks the kind: the warmup constructor sets 0 and the feedback constructor sets
 * 1. run casts the fields according to that layout.
 */
public final class SplashRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final long longValue;
    public final Object fourth;

    public SplashRunnable(Context context, FeedbackPlace place, FeedbackSheetContext sheetContext, long value, Function1 outcome) {
        this.kind = 1;

        first = context;
        second = place;
        third = sheetContext;
        longValue = value;
        fourth = outcome;
    }

    public SplashRunnable(String source, long startTime, Function0 onDone, Ref.ObjectRef rendererRef, Ref.ObjectRef readerRef) {
        this.kind = 0;

        first = source;
        // For kind 0, longValue holds the warmup start uptime in milliseconds. It is passed
        // through for the elapsed-time log.
        longValue = startTime;
        second = onDone;
        third = rendererRef;
        fourth = readerRef;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ShaderWarmup.finishWarmup((String) first, longValue, (Function0) second, (Ref.ObjectRef) third, (Ref.ObjectRef) fourth);
                break;

            // Any kind but 0 is treated as feedback. The casts match only the feedback
            // constructor's field layout.
            default:
                Context context = (Context) first;
                FeedbackPlace place = (FeedbackPlace) second;
                FeedbackSheetContext sheetContext = (FeedbackSheetContext) third;
                Function1 outcome = (Function1) fourth;

                BuildersKt.launch(MileBex.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackOutcomeLogger(context, place, sheetContext, longValue, outcome, null));
                break;
        }
    }
}
