/*
 * Two batch-access rules behind one class, picked by variant: PREMIUM is 0 and FREE is 1, and any
 * nonzero variant behaves as FREE. A PAID tier is always allowed its requested batch. Otherwise
 * PREMIUM allows any id not ending in "-premium", while FREE refuses with NOT_PAID unless a free
 * session is active, then allows ids ending in "-free". In both, a remaining id goes with the
 * provider's list to AppUtils.pickFreeBatch.
 */
package batch.guard;

import java.util.List;

import app.entitlement.PlanTier;
import app.support.SupportKeyProvider;
import app.vpn.util.AppUtils;


import app.guard.RefuseReason;
import kotlin.text.StringsKt;

public final class BatchGuardRule implements BatchGuard {

    public static final BatchGuardRule PREMIUM = new BatchGuardRule(0);

    public static final BatchGuardRule FREE = new BatchGuardRule(1);

    public final int variant;

    public BatchGuardRule(int variant) {
        this.variant = variant;
    }

    @Override
    public BatchDecision decide(GuardInputs inputs, SupportKeyProvider supportKeyProvider) {
        switch (variant) {
            case 0: {
                String batchId = inputs.batchId;
                BatchDecision decision;
                if (inputs.tier == PlanTier.PAID) {
                    decision = new Allow(batchId);
                } else {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(batchId, "batchId");
                    // The suffix test is case-sensitive, so "-PREMIUM" does not match.
                    if (!StringsKt.endsWith(batchId, "-premium", false)) {
                        decision = new Allow(batchId);
                    } else {
                        // The provider is invoked only on this path. A non-null pick becomes an
                        // Allow for the picked id and null refuses with NO_FREE_BATCH; for
                        // example, a free-tier "eu-premium" request asks for a substitute here.
                        String picked = AppUtils.pickFreeBatch(batchId, (List) supportKeyProvider.invoke());
                        decision = picked != null ? new Allow(picked) : new Refuse(RefuseReason.NO_FREE_BATCH);
                    }
                }
                return decision;
            }
            default: {
                String batchId = inputs.batchId;
                BatchDecision decision;
                if (inputs.tier == PlanTier.PAID) {
                    decision = new Allow(batchId);
                } else if (!inputs.freeSessionActive) {
                    decision = new Refuse(RefuseReason.NOT_PAID);
                } else {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(batchId, "batchId");
                    if (StringsKt.endsWith(batchId, "-free", false)) {
                        decision = new Allow(batchId);
                    } else {
                        String picked = AppUtils.pickFreeBatch(batchId, (List) supportKeyProvider.invoke());
                        decision = picked != null ? new Allow(picked) : new Refuse(RefuseReason.NO_FREE_BATCH);
                    }
                }
                return decision;
            }
        }
    }
}
