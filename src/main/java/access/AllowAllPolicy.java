package access;

/** The legacy policy: nothing is blocked, locked or on trial, and free users get in. */
public final class AllowAllPolicy implements AccessPolicy {
  public static final AllowAllPolicy INSTANCE = new AllowAllPolicy();

  @Override
  public boolean isBlocked() {
    return false;
  }

  @Override
  public PlanTier getTier() {
    return PlanTier.FREE;
  }

  @Override
  public boolean isTrial() {
    return false;
  }

  @Override
  public boolean isFree() {
    return true;
  }

  @Override
  public boolean isLocked() {
    return false;
  }
}
