package plan;

/** What the profile's plan row says about the user's plan. */
public enum PlanRowKind {
    FREE,
    REFERRAL,
    FAMILY,
    RENEWS,
    ENDS,
    ENDING_SOON,
    OTHER_PAID
}
