package app.home;

import app.entitlement.PlanTier;
import app.premium.PremiumStatusProvider;

// ---------------------------------------------------------------------------
// Reads whether the user is on the PAID tier (false if the lookup fails) and
// posts the result back to the bubble's main-thread handler.
// ---------------------------------------------------------------------------
public final class TierCheckTask implements Runnable {
    public final ShareBubbleController bubble;
    public final int tier;
    public final long startTime;

    public TierCheckTask(ShareBubbleController bubble, int tier, long startTime) {
        this.bubble = bubble;
        this.tier = tier;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        Object result;
        try {
            // Any Throwable is caught here, not only Exception.
            result = PremiumStatusProvider.INSTANCE.currentEntitlement() == PlanTier.PAID;
        } catch (Throwable e) {
            result = ri.w_2.g(e);
        }
        boolean paid = result instanceof ci.h
                ? false
                : ((Boolean) result);
        // Fields of the bubble are never written from this thread. The result is handed to the
        // main-thread handler instead.
        bubble.handler.post(new TierResultTask(bubble, tier, paid, startTime));
    }
}
