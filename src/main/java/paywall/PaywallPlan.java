package paywall;

import io.securevpn.android.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The paywall's plans. code is the backend's plan key (products, checkout sessions, the plan saved
 * across sign-in); the price snapshot stores name().
 */
public enum PaywallPlan {
    WEEKLY("weekly", R.string.paywall_plan_weekly, R.string.paywall_period_week, "week"),
    MONTHLY("monthly", R.string.paywall_plan_monthly, R.string.paywall_period_month, "month"),
    YEARLY("yearly", R.string.paywall_plan_yearly, R.string.paywall_period_year, "year");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String code;
    public final int titleRes;
    public final int periodLabelRes;
    /** The billing interval of the plan's price among the backend's products. */
    public final String interval;

    PaywallPlan(String code, int titleRes, int periodLabelRes, String interval) {
        this.code = code;
        this.titleRes = titleRes;
        this.periodLabelRes = periodLabelRes;
        this.interval = interval;
    }
}
