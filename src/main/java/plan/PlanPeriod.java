package plan;

/** A subscription's billing period, with its length in days. */
public enum PlanPeriod {
    WEEKLY(7),
    MONTHLY(30),
    YEARLY(365);

    public final int days;

    PlanPeriod(int days) {
        this.days = days;
    }
}
