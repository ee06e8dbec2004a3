/*
 * When run, asks SupportRouter.retry for the next step, passing the same activity reference, prefs
 * object and attempt limit, with the attempt counter raised by one.
 */
package support;

import route.ReminderPrefs;

import java.lang.ref.WeakReference;

public final class RetryRunnable implements Runnable {
    public final int $attempt;
    public final WeakReference $activityRef;
    public final int $maxAttempts;
    public final ReminderPrefs $this_retry;

    public RetryRunnable(WeakReference weakReference, ReminderPrefs reminderPrefs, int i, int i2) {
        this.$activityRef = weakReference;
        this.$this_retry = reminderPrefs;
        this.$attempt = i;
        this.$maxAttempts = i2;
    }

    @Override
    public final void run() {
        bi.j_2 logger = SupportRouter.logger;
        // The increment happens only here, so each scheduled runnable advances the counter by
        // exactly one.
        SupportRouter.retry(this.$activityRef, this.$this_retry, this.$attempt + 1, this.$maxAttempts);
    }
}
