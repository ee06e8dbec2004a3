/*
 * Shared AccessPolicy that reports the PAID_ONLY plan and answers false to every flag: not
 * eligible, not locked, not trial and not restricted.
 */
package offer;

public final class NoAccessPolicy implements AccessPolicy {

    public static final NoAccessPolicy INSTANCE = new NoAccessPolicy();

    public static final AccessPlan PLAN = AccessPlan.PAID_ONLY;

    @Override
    public final boolean isEligible() {
        return false;
    }

    @Override
    public final AccessPlan getPlan() {
        return PLAN;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final boolean isTrial() {
        return false;
    }

    @Override
    public final boolean isRestricted() {
        return false;
    }
}
