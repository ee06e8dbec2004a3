package com.google.android.gms.internal.measurement;

/**
 * The app's own engagement-prompt statics that the shrinker merged under this library name (notes:
 * names f4_2). Only the member that a built file reads is here: {@code d}, an engagement prompt (the
 * notification primer) is up, which the post-paywall referral popup waits for; the primer
 * ({@code engagement.EngagementNotifier.showPrimer}) sets it while it shows.
 */
public final class f4_2 {
    public static volatile boolean d;

    private f4_2() {
    }
}
