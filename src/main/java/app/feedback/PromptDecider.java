/*
 * Decides, one call at a time, whether a feedback prompt for one place is skipped, delayed or
 * shown now. The decider keeps two delay counters across calls, so one instance follows one prompt
 * attempt and its waiting budget is used up by repeated decide calls.
 */
package app.feedback;

import prompt.PromptStep;

import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PromptDecider {
    /**
     * Places whose prompt is dropped once the VPN is connected again.
     */
    public static final Set RETRYABLE_FAILURES = SetsKt.setOf(new FeedbackPlace[]{FeedbackPlace.CONNECTION_FAILED, FeedbackPlace.FIRST_CONNECT_FAILED});
    public final FeedbackPlace place;
    public long totalDelayMs;
    public long hopDelayMs;

    public PromptDecider(FeedbackPlace feedbackPlace) {
        Intrinsics.checkNotNullParameter(feedbackPlace, "place");
        this.place = feedbackPlace;
    }

    // Waits in 500 ms steps while the app is busy; gives up after 10 s of plain waiting.
    public final PromptStep decide(MomentFlags momentFlags) {
        FeedbackPlace feedbackPlace = this.place;
        if (feedbackPlace.checksPremium && momentFlags.isPremium) {
            return new SkipOutcome(SkipReason.PREMIUM);
        }
        if (RETRYABLE_FAILURES.contains(feedbackPlace) && momentFlags.vpnConnected) {
            return new SkipOutcome(SkipReason.RECONNECTED);
        }
        boolean z = momentFlags.launchPopupBusy || momentFlags.firstRunActive || momentFlags.homeOverlayShowing;
        if (momentFlags.vpnConnecting || z || !momentFlags.hostReady) {
            if (this.totalDelayMs >= 10000) {
                return new SkipOutcome(SkipReason.BUSY);
            }
            // Busy overlays first charge hopDelayMs, up to 60000 ms or 120 waits; after that, or
            // when only connecting or host-not-ready holds, totalDelayMs grows. Example: with an
            // overlay busy from the start, 120 waits go to hopDelayMs, then 20 to totalDelayMs,
            // and the 141st call returns BUSY.
            if (!z || this.hopDelayMs >= 60000) {
                this.totalDelayMs += 500;
            } else {
                this.hopDelayMs += 500;
            }
            return new WaitDelay();
        }
        // Reached only when nothing is connecting, busy or not ready; the counters are not reset
        // here.
        return IdleOutcome.INSTANCE;
    }
}
