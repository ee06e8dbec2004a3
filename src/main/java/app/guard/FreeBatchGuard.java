/*
 * Decides, from a request's batch id, tier and free-session flag, whether to allow that batch,
 * allow a substitute batch, or refuse with a reason. The two shared instances are premium (mode 0)
 * and free (mode 1). A PAID tier gets its requested batch unchanged in both modes. The batch
 * supplier is invoked only on the path that needs a fallback, and its list is searched for one.
 */
package app.guard;

import java.util.List;

import app.util.MapUtils;
import app.widget.WidgetTask;

import subscription.SubscriptionTier;

import qi.k_2;

import yi.t_2;

public final class FreeBatchGuard implements GuardPolicy {

    public static final FreeBatchGuard premium = new FreeBatchGuard(0);
    public static final FreeBatchGuard free = new FreeBatchGuard(1);

    public final int mode;

    public FreeBatchGuard(int mode) {
        this.mode = mode;
    }

    // Mode 0 redirects "-premium" batches for unpaid users, mode 1 only lets free sessions use "-free" batches.
    @Override
    public final GuardDecision decide(GuardInputs inputs, WidgetTask batches) {
        // 0 selects the premium rule, and every other mode value falls through to the default
        // branch.
        switch (mode) {
            case 0: {
                String batchId = inputs.batchId;
                GuardDecision decision;
                if (inputs.tier == SubscriptionTier.PAID) {
                    decision = new AllowDecision(batchId);
                } else {
                    k_2.h("batchId", batchId);
                    // For an unpaid request, a batch id that does not pass the "-premium" test is
                    // allowed as is. One that passes is swapped for a fallback.
                    if (!t_2.H(batchId, "-premium")) {
                        decision = new AllowDecision(batchId);
                    } else {
                        String fallback = MapUtils.findFallbackBatch(batchId, (List) batches.invoke());
                        // When no fallback is found the request is refused with NO_FREE_BATCH
                        // instead of being given the requested batch.
                        decision = fallback != null ? (GuardDecision) (new AllowDecision(fallback)) : (GuardDecision) (new RefuseDecision(RefuseReason.NO_FREE_BATCH));
                    }
                }

                return decision;
            }
            default: {
                String batchId = inputs.batchId;
                GuardDecision decision;
                if (inputs.tier == SubscriptionTier.PAID) {
                    decision = new AllowDecision(batchId);
                } else if (!inputs.freeSessionActive) {
                    decision = new RefuseDecision(RefuseReason.NOT_PAID);
                } else {
                    k_2.h("batchId", batchId);
                    if (t_2.H(batchId, "-free")) {
                        decision = new AllowDecision(batchId);
                    } else {
                        String fallback = MapUtils.findFallbackBatch(batchId, (List) batches.invoke());
                        decision = fallback != null ? (GuardDecision) (new AllowDecision(fallback)) : (GuardDecision) (new RefuseDecision(RefuseReason.NO_FREE_BATCH));
                    }
                }

                return decision;
            }
        }
    }
}
