/*
 * Fixes the paid-only access rules: the tier reads PAID_ONLY and all four flags (blocked, trial,
 * free, locked) read false, and the shared INSTANCE carries these constants.
 */
package access;

/** The paid-only policy. See {@link AccessPolicy}. */
public final class PaidOnlyPolicy implements AccessPolicy {
  public static final PaidOnlyPolicy INSTANCE = new PaidOnlyPolicy();

  public static final PlanTier tier = PlanTier.PAID_ONLY;

  @Override
  public boolean isBlocked() {
    return false;
  }

  @Override
  public PlanTier getTier() {
    return tier;
  }

  @Override
  public boolean isTrial() {
    return false;
  }

  @Override
  public boolean isFree() {
    return false;
  }

  @Override
  public boolean isLocked() {
    return false;
  }
}
