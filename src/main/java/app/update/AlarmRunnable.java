package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import app.runner.VerseScheduler;

import app.util.MapUtils;


import util.AppLog;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Work run off a broadcast receiver. pendingResult may be null. When it is present, it is finished
 * in every branch's finally block, even if the work throws.
 */
public final class AlarmRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;

    public AlarmRunnable(Context context, BroadcastReceiver.PendingResult pendingResult, int i10) {
        this.kind = i10;
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        int i10 = this.kind;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        Context context = this.context;
        switch (i10) {
            case 0:
                try {
                    // A failed check is only logged. The reschedule still runs in finally, so the
                    // next alarm is set either way.
                    CheckPromptBlock.check(context, "alarm", true);
                } catch (Throwable th2) {
                    Intrinsics.checkNotNullParameter("handleAlarm failed: " + th2.getMessage(), "msg");
                } finally {
                    try {
                        CheckPromptBlock.reschedule(context);
                    } catch (Throwable th3) {
                        // A reschedule failure is caught, so finish below still runs.
                        ResultKt.createFailure(th3);
                    }
                    if (pendingResult != null) {
                        try {
                            pendingResult.finish();
                        } catch (Throwable th4) {
                            ResultKt.createFailure(th4);
                        }
                    }
                }
                return;
            case 1:
                try {
                    // Same shape as case 0: show, then always schedule the next one, then finish.
                    MapUtils.showAffiliatePromo(context);
                } catch (Throwable th8) {
                    Log.w("AffiliatePromo", "handleAlarm failed: " + th8.getMessage());
                } finally {
                    try {
                        MapUtils.scheduleAffiliatePromo(context);
                    } catch (Throwable th9) {
                        ResultKt.createFailure(th9);
                    }
                    if (pendingResult != null) {
                        try {
                            pendingResult.finish();
                        } catch (Throwable th10) {
                            ResultKt.createFailure(th10);
                        }
                    }
                }
                return;
            default:
                try {
                    // Unlike the other kinds, scheduling is inside the try. If prepare throws, no
                    // next run is scheduled.
                    Intrinsics.checkNotNull(context);
                    VerseScheduler.prepare();
                    VerseScheduler.schedule(context);
                } catch (Throwable th15) {
                    Log.w("SyveTia", "handleAlarm failed: " + th15.getMessage());
                } finally {
                    if (pendingResult != null) {
                        try {
                            pendingResult.finish();
                        } catch (Throwable th16) {
                            // A failed finish is logged, not rethrown.
                            AppLog.w("pending.finish failed: ", th16.getMessage(), "SyveTia");
                        }
                    }
                }
                return;
        }
    }
}
