/*
 * The members and kinds of app.update.AlarmRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into AlarmRunnable when what it uses comes in.
 */
package app.update;

import kotlin.ResultKt;

final class AlarmRunnablePending {

    // cases of: public final void run()
    public final void run() {
        switch (kind) {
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
        }
    }

}
