package access;

/** Where a flavor sits on the pricing spectrum ({@link AccessPolicy#getTier}). */
public enum PlanTier {
  FREE,
  PAID_ONLY
}
