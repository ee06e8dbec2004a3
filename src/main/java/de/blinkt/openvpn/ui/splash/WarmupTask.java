/*
 * A Runnable that carries one of two deferred jobs, chosen by which constructor built it. Kind 0
 * hands its fields to ShaderWarmup.finishOnMain. Kind 1 passes a new FeedbackResultLogger to
 * aj.l_2.o along with FeedbackSheetController.scope. Both kinds reuse the same six fields, so the
 * field names match only kind 0, and each case casts the fields back to the types its constructor
 * stored.
 */
package de.blinkt.openvpn.ui.splash;

import android.content.Context;

import app.feedback.FeedbackPlace;
import app.feedback.FeedbackResultLogger;
import app.feedback.FeedbackSheetContext;
import app.feedback.FeedbackSheetController;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;



public final class WarmupTask implements Runnable {

    public final int kind;
    public final Object payload;
    public final Object callback;
    public final Object rendererHolder;
    public final long startMillis;
    public final Object readerHolder;

    /**
     * Kind 1 stores context, autoPlace, feedbackSheetContext, deadlineMs and opened in payload,
     * callback, rendererHolder, startMillis and readerHolder.
     */
    public WarmupTask(
            Context context,
            FeedbackPlace autoPlace,
            FeedbackSheetContext feedbackSheetContext,
            long deadlineMs,
            Function1 opened) {
        this.kind = 1;
        this.payload = context;
        this.callback = autoPlace;
        this.rendererHolder = feedbackSheetContext;
        this.startMillis = deadlineMs;
        this.readerHolder = opened;
    }

    /**
     * ShaderWarmup.finish builds this constructor with the renderer holder as alphaRef and the
     * reader holder as deadlineRef, in that order. finishWarmup depends on that order.
     */
    public WarmupTask(
            String reason,
            long startedAtMs,
            Function0 onDone,
            Ref.ObjectRef alphaRef,
            Ref.ObjectRef deadlineRef
    ){
        this.kind = 0;
        this.payload = reason;
        this.startMillis = startedAtMs;
        this.callback = onDone;
        this.rendererHolder = alphaRef;
        this.readerHolder = deadlineRef;
    }

    @Override
    public void run() {
        // Only the two constructors set kind, so kind is always 0 or 1 here.
        switch (kind) {
            // ShaderWarmup
            case 0: {
                String reason = (String) payload;
                Function0 onDone = (Function0) callback;
                Ref.ObjectRef alphaRef = (Ref.ObjectRef) rendererHolder;
                Ref.ObjectRef deadlineRef = (Ref.ObjectRef) readerHolder;
                // This task reaches here on the main thread, because ShaderWarmup.finish posts it
                // through the main-looper handler.
                ShaderWarmup.finishOnMain(reason, startMillis, onDone, alphaRef, deadlineRef);
                break;
            }
            // FeedbackSheetController
            case 1:
                Context context = (Context) payload;
                FeedbackPlace autoPlace = (FeedbackPlace) callback;
                FeedbackSheetContext feedbackSheetContext = (FeedbackSheetContext) rendererHolder;
                Function1 opened = (Function1) readerHolder;
                BuildersKt.launch(FeedbackSheetController.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackResultLogger(context, autoPlace,
                                feedbackSheetContext, startMillis, opened, null));
                break;
        }
    }
}
