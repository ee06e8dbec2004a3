/*
 * Runs on the share-bubble-tier thread started by ShareBubbleController.show(). It carries tier
 * and startTime through unchanged so that BubbleTierPostTask can drop stale results and time the
 * next step.
 */
package app.home;


import app.entitlement.PlanTier;
import app.premium.PremiumStatusProvider;
import kotlin.Result;
import kotlin.ResultKt;

/**
 * Reads the plan status on a background thread and posts the result back
 * to the bubble's handler. A failed lookup counts as not paid.
 */
public final class PaidStatusCheckTask implements Runnable {
    public final ShareBubbleController bubble;
    public final int tier;
    public final long startTime;

    public PaidStatusCheckTask(ShareBubbleController bubble, int tier, long startTime) {
        this.bubble = bubble;
        this.tier = tier;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        Object raw;
        try {
            raw = PremiumStatusProvider.INSTANCE.getStatus().tier == PlanTier.PAID;
        } catch (Throwable throwable) {
            raw = ResultKt.createFailure(throwable);
        }
        // A Failure becomes false; otherwise raw is already the Boolean from the comparison.
        boolean paid = (Boolean) (raw instanceof Result.Failure ? Boolean.FALSE : raw);
        ShareBubbleController bubble = this.bubble;
        // handler is bound to the main looper, so the follow-up task runs on the UI thread.
        bubble.handler.post(new BubbleTierPostTask(bubble, tier, paid, startTime));
    }
}
