package access;

/**
 * The access rules for a flavor, fixed per flavor, so each is a constant on its
 * policy object and read through plain method overrides.
 */
public interface AccessPolicy {

  /** Whether access is blocked on this flavor. */
  boolean isBlocked();

  /** Where this flavor sits on the pricing spectrum. */
  PlanTier getTier();

  /** Whether this flavor is on the trial tier. */
  boolean isTrial();

  /** Whether this flavor is on the free tier. */
  boolean isFree();

  /** Whether this flavor is locked. */
  boolean isLocked();
}
