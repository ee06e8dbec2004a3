package com.google.android.gms.internal.measurement;

/**
 * The app's own engagement-prompt statics that the shrinker merged into a library package. Only
 * the member that a built file reads is here: {@code promptShowing}, an engagement prompt (the
 * notification primer) is up, which the post-paywall referral popup waits for; the primer
 * ({@code engagement.EngagementNotifier.showPrimer}) sets it while it shows.
 */
public final class EngagementPrompts {
    public static volatile boolean promptShowing;

    private EngagementPrompts() {
    }
}
