package plan;

/** The button of the profile's plan row. */
public enum PlanAction {
    GET_PREMIUM,
    MANAGE,
    RENEW,
    NONE
}
