/*
 * Packs the arguments for one of two deferred tasks into a single Runnable, with the kind fixed by
 * the constructor used. The warmup constructor stores a source string, a start time and three
 * callbacks that run() passes to ShaderWarmup.finishWarmup. The feedback constructor stores a
 * context, place, sheet context, long value and outcome, which run() wraps in a
 * FeedbackOutcomeLogger handed with MileBex.scope to a static helper.
 */
package de.blinkt.openvpn.ui.splash;

import android.content.Context;

import qi.a_2;
import qi.l_2;

import ri.t_2;

import app.feedback.FeedbackOutcomeLogger;
import app.feedback.FeedbackPlace;
import app.feedback.MileBex;
import app.feedback.FeedbackSheetContext;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final long longValue;
    public final Object fourth;

    public SplashRunnable(Context context, FeedbackPlace place, FeedbackSheetContext sheetContext, long value, l_2 outcome) {
        this.kind = 1;

        first = context;
        second = place;
        third = sheetContext;
        longValue = value;
        fourth = outcome;
    }

    /**
     * Fields are shared across kinds: here second and third hold callbacks and fourth a reference,
     * not feedback objects.
     */
    public SplashRunnable(String source, long startTime, a_2 onDone, t_2 rendererRef, t_2 readerRef) {
        this.kind = 0;

        first = source;
        longValue = startTime;
        second = onDone;
        third = rendererRef;
        fourth = readerRef;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ShaderWarmup.finishWarmup((String) first, longValue, (a_2) second, (t_2) third, (t_2) fourth);
                break;

            default:
                Context context = (Context) first;
                FeedbackPlace place = (FeedbackPlace) second;
                FeedbackSheetContext sheetContext = (FeedbackSheetContext) third;
                l_2 outcome = (l_2) fourth;

                bj.l_2.o(MileBex.scope, null, 0, new FeedbackOutcomeLogger(context, place, sheetContext, longValue, outcome, null), 3);
                break;
        }
    }
}
