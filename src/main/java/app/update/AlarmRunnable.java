/*
 * Runs alarm work off the broadcast receiver and picks a branch by kind. Kind 1 shows the
 * affiliate promo notification and then schedules the next promo alarm. Every other kind prepares
 * and schedules the verse alarm. Both branches finish the PendingResult in a finally block, so the
 * broadcast is completed whether or not the work threw.
 */
package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import app.runner.VerseScheduler;
import app.support3.AppHelpers;



import util.AppLog;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmRunnable implements Runnable {
    public final int kind;
    public final Context context;
    /**
     * May be null, in which case neither branch has anything to finish.
     */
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
            case 1:
                try {
                    AppHelpers.showAffiliatePromoNotification(context);
                } catch (Throwable th8) {
                    Log.w("AffiliatePromo", "handleAlarm failed: " + th8.getMessage());
                } finally {
                    try {
                        AppHelpers.scheduleAffiliatePromoAlarm(context);
                    } catch (Throwable th9) {
                        ResultKt.createFailure(th9);
                    }
                    // finish runs last, after both steps, so the broadcast is not released while
                    // work is still pending.
                    if (pendingResult != null) {
                        try {
                            pendingResult.finish();
                        } catch (Throwable th10) {
                            ResultKt.createFailure(th10);
                        }
                    }
                }
                return;
            // Any kind other than 1 lands here, including 0.
            default:
                try {
                    // A null context throws here, skipping both scheduler calls; the catch below
                    // logs it and finally still finishes the broadcast.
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
                            AppLog.w("pending.finish failed: ", th16.getMessage(), "SyveTia");
                        }
                    }
                }
                return;
        }
    }
}
