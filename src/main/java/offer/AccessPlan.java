package offer;

/** The plan an offer's {@link AccessPolicy} is on. */
public enum AccessPlan {
    PAID_ONLY
}
