package paywall

import io.securevpn.android.R

/** The paywall's plans; [key] is the backend's plan key (products and checkout sessions). */
enum class PlanTier(val key: String, val titleRes: Int, val interval: String) {
    WEEKLY("weekly", R.string.paywall_plan_weekly, "week"),
    MONTHLY("monthly", R.string.paywall_plan_monthly, "month"),
    YEARLY("yearly", R.string.paywall_plan_yearly, "year");

    companion object {
        /** A null or unknown key gives null. */
        @JvmStatic
        fun fromKey(key: String?): PlanTier? = entries.firstOrNull { it.key == key }
    }
}
