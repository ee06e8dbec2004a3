/*
 * Decides whether an engagement notification of a given type may be shown now, and keeps the day
 * and week counters its caps use in one private SharedPreferences file. decide() checks, in this
 * order, the feature flag for the type, the user's per-type toggle, the system notification
 * permission, quiet hours, then the daily and weekly caps, returning a Suppressed with the first
 * failing reason or Allowed. The counters grow only through recordShown(), which decide() never
 * calls, so callers record each shown notification themselves. Each method using these prefs logs
 * a warning when run outside the app's default process, but still proceeds.
 */
package notifications;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;


import flags.FeatureFlags;


import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.Locale;

import util.AppLog;
import app.affiliate.AffiliatePromoStore;
import app.support3.AppHelpers;
import androidx.core.app.NotificationManagerCompat;
import kotlin.ranges.RangesKt;

/**
 * Controls engagement notification rules.  Rules:
 *  - RC kill-switch must be on per type.
 *  - User toggle (separate kill-switch) must be on.
 *  - System permission must be granted.
 *  - Daily cap: max N total notifications per local calendar date (default 1).
 *  - Weekly cap: max M total notifications per ISO week (default 3; configurable via RC).
 *  - Quiet hours: 22:00–09:00 local default.
 */
public final class EngagementNotifications {
    private static final String PREFS_NAME = "engagement_prefs";
    private static final String KEY_DAY = "notif_day_stamp";
    private static final String KEY_DAY_COUNT = "notif_day_count";
    private static final String KEY_WEEK = "notif_week_stamp";
    private static final String KEY_WEEK_COUNT = "notif_week_count";

    /** yyyyMMdd stamp for the local calendar-date daily cap. */
    public static final DateTimeFormatter DAY_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");

    public static Decision decide(Context context, String type) {
        LocalDateTime now = LocalDateTime.now();
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName,
                    "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unknown types and "streak_risk" are always off, and the last three flagged types pass
        // false as the flag default.
        boolean flagEnabled = switch (type) {
            case "unprotected_wifi" -> FeatureFlags.getBoolean("notif_unprotected_wifi_enabled", true);
            case "inactivity" -> FeatureFlags.getBoolean("notif_inactivity_enabled", true);
            case "bonus_expiry" -> FeatureFlags.getBoolean("notif_bonus_expiry_enabled", true);
            case "weekly_recap" -> FeatureFlags.getBoolean("notif_weekly_recap_enabled", false);
            case "day1_return" -> FeatureFlags.getBoolean("notif_day1_return_enabled", false);
            case "activation_24h" -> FeatureFlags.getBoolean("notif_activation_24h_enabled", false);
            case "streak_risk" -> false;
            default -> false;
        };
        // All inputs are read before any check, so prefs and flags are consulted even when the
        // first check suppresses.
        boolean userEnabled = isEnabled(context, type);
        boolean permissionOk = NotificationManagerCompat.from(context).areNotificationsEnabled();

        int hour = now.getHour();
        // Quiet hours come from flags clamped to 0..23, so an out-of-range 30 becomes 23.
        int quietStart = RangesKt.coerceIn((int) FeatureFlags.getLong("notif_quiet_start_hour", 22L), 0, 23);
        int quietEnd = RangesKt.coerceIn((int) FeatureFlags.getLong("notif_quiet_end_hour", 9L), 0, 23);

        // Daily + weekly cap
        String dayNow = now.format(DAY_FORMAT);
        String weekNow = weekStamp(now);
        String dayStamp = prefs.getString(KEY_DAY, "");
        // A null from prefs becomes the empty default, so the equals() calls below never see null.
        if (dayStamp == null) dayStamp = "";
        int todayCount = prefs.getInt(KEY_DAY_COUNT, 0);
        String weekStamp = prefs.getString(KEY_WEEK, "");
        if (weekStamp == null) weekStamp = "";
        int weekCount = prefs.getInt(KEY_WEEK_COUNT, 0);

        int dailyCap = (int) FeatureFlags.getLong("notif_daily_cap", 1L);
        // Caps below 1 are raised to 1, so a flag value of 0 cannot switch notifications off
        // through the cap.
        if (dailyCap < 1) dailyCap = 1;

        int weeklyCap = (int) FeatureFlags.getLong("notif_weekly_cap", 3L);
        if (weeklyCap < 1) weeklyCap = 1;

        // The order sets the reported reason: a type that is both flag-disabled and toggled off
        // reports "rc".
        if (!flagEnabled) return new Suppressed("rc");
        if (!userEnabled) return new Suppressed("toggle");
        if (!permissionOk) return new Suppressed("permission");

        // Quiet hours: skip if we're inside the window
        if (quietStart != quietEnd) {
            // A same-day window such as 13 to 15 suppresses 13:00 to 14:59; with the defaults 22
            // and 9 the window wraps past midnight, so hours 23 and 3 are quiet while hours 9 and
            // 21 are not.
            if (quietStart < quietEnd) {
                if (hour >= quietStart && hour < quietEnd) return new Suppressed("quiet");
            } else {
                // Wrap-around window, e.g. 22:00–09:00
                if (hour >= quietStart || hour < quietEnd) return new Suppressed("quiet");
            }
        }

        // Daily cap check
        int countToday = dayStamp.equals(dayNow) ? todayCount : 0;
        // A count stored under a different day stamp belongs to an earlier day and counts as 0;
        // with the default cap of 1, one recordShown() today suppresses the rest of the day.
        if (countToday >= dailyCap) return new Suppressed("cap");

        // Weekly cap check
        int countThisWeek = weekStamp.equals(weekNow) ? weekCount : 0;
        // The week stamp changes with the ISO week, so the week count restarts each Monday; both
        // caps report the same "cap" reason.
        if (countThisWeek >= weeklyCap) return new Suppressed("cap");

        return Allowed.INSTANCE;
    }

    /**
     * Counts one shown notification towards the daily and weekly caps.
     */
    public static void recordShown(Context context) {
        LocalDateTime now = LocalDateTime.now();
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName,
                    "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String dayNow = now.format(DAY_FORMAT);
        String weekNow = weekStamp(now);
        String dayStamp = prefs.getString(KEY_DAY, "");
        if (dayStamp == null) dayStamp = "";
        String weekStamp = prefs.getString(KEY_WEEK, "");
        if (weekStamp == null) weekStamp = "";

        // A count under an old stamp is dropped, so the first shown notification of a new day or
        // week writes 1.
        int dayCount = dayStamp.equals(dayNow) ? prefs.getInt(KEY_DAY_COUNT, 0) : 0;
        int weekCount = weekStamp.equals(weekNow) ? prefs.getInt(KEY_WEEK_COUNT, 0) : 0;

        // Stamps and counts go into one editor, so apply() saves the day and week values together.
        prefs.edit()
                .putString(KEY_DAY, dayNow).putInt(KEY_DAY_COUNT, dayCount + 1)
                .putString(KEY_WEEK, weekNow).putInt(KEY_WEEK_COUNT, weekCount + 1)
                .apply();
    }

    /** Set the user toggle for [type]. Only the default process should call this. */
    public static void setEnabled(Context context, String type, boolean enabled) {
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName,
                    "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean(prefKey(type), enabled)
                .apply();
    }

    /** Read the user toggle for [type]. Only the default process should read this. */
    public static boolean isEnabled(Context context, String type) {
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName,
                    "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Toggles count as on until set.
        return prefs.getBoolean(prefKey(type), true);
    }

    /** Creates the affiliate promo channel and arms its daily alarm, or cancels it once opted out. */
    public static void ensureChannelsAndReflectState(Context context) {
        AppHelpers.scheduleAffiliatePromoAlarm(context);
    }

    /** The settings' affiliate promo switch: an opt-out cancels the alarm, an opt-in arms it again. */
    public static void setAffiliatePromoEnabled(Context context, boolean enabled) {
        // The store keeps the inverse, an opt-out flag, written synchronously by commit() before
        // the alarm is rescheduled.
        AffiliatePromoStore.getPrefs(context).edit().putBoolean("affiliate_promo_opt_out", !enabled).commit();
        AppHelpers.scheduleAffiliatePromoAlarm(context);
    }

    // -- helpers ------------------------------------------------------------

    public static String prefKey(String type) {
        // "unprotected_wifi" uses its own key, unsafe_wifi_user_enabled, the same key
        // WifiSafetyCallback reads; other keys are built by AppLog.concat from "notif_", the type
        // and "_enabled".
        return type.equals("unprotected_wifi")
                ? "unsafe_wifi_user_enabled"
                : AppLog.concat("notif_", type, "_enabled");
    }

    /** Week stamp in ISO-8601 "YYYY-Www" format (e.g. "2026-W22"). */
    public static String weekStamp(LocalDateTime nowLocal) {
        WeekFields wf = WeekFields.ISO;
        // Pairs the ISO week with the week-based year, so the last days of December can stamp as
        // W01 of the following year.
        int weekOfYear = nowLocal.get(wf.weekOfWeekBasedYear());
        int year = nowLocal.get(wf.weekBasedYear());
        // Locale.US keeps the digits ASCII, and %02d pads, so week 5 gives W05.
        return String.format(Locale.US, "%d-W%02d", year, weekOfYear);
    }
}
