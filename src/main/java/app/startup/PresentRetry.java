/*
 * Carries one pending presentation attempt and, when run, re-enters the router with the attempt
 * counter advanced, comparing it against the same maxAttempts as before.
 */
package app.startup;

import coroutines.NotificationUpdater;

import java.lang.ref.WeakReference;

/** The next attempt of SupportRouter.presentWhenReady, posted 250 ms after the last one. */
public final class PresentRetry implements Runnable {
    /**
     * Weak, so a queued retry does not keep the host activity reachable.
     */
    private final WeakReference weakHost;
    private final NotificationUpdater destination;
    private final int attempt;
    private final int maxAttempts;

    public PresentRetry(WeakReference weakHost, NotificationUpdater destination, int attempt, int maxAttempts) {
        this.weakHost = weakHost;
        this.destination = destination;
        this.attempt = attempt;
        this.maxAttempts = maxAttempts;
    }

    @Override
    public void run() {
        // The attempt number is raised here rather than by the poster.
        SupportRouter.presentWhenReady(weakHost, destination, attempt + 1, maxAttempts);
    }
}
