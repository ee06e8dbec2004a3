/*
 * Describes access: eligibility, an AccessPlan, and locked, trial and restricted flags.
 */
package offer;

public interface AccessPolicy {

    boolean isEligible();

    AccessPlan getPlan();

    boolean isLocked();

    boolean isTrial();

    boolean isRestricted();
}
