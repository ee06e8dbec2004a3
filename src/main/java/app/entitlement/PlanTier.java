package app.entitlement;

/**
 * The access an entitlement policy grants: none, paid (a store subscription or purchase grace) or
 * referral (a referral bonus or a premium profile without a store).
 */
public enum PlanTier {
    NONE,
    PAID,
    REFERRAL
}
