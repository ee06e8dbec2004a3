/*
 * Decides whether an engagement notification of a given type may be posted now, and keeps per-day
 * and per-ISO-week counts that cap how many are shown. decide checks these in order: a remote
 * FeatureFlags switch for the type, the user's toggle read through isEnabled, the system
 * notification permission, a quiet-hours window, then the daily and weekly caps. It returns
 * Allow.instance or a Suppress naming the first check that failed. decide only reads the counters;
 * they advance only through recordShown. Every method uses the engagement_prefs file and warns
 * when called from a process not named like the package.
 */
package engagement;

import util.AppLog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import flags.FeatureFlags;



import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.Arrays;
import java.util.Locale;
import androidx.core.app.NotificationManagerCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;


public final class EngagementNotifs {
    /**
     * Compact year-month-day pattern; decide and recordShown compare the formatted day with the
     * stored notif_day_stamp as plain strings, so the stamp changes at local midnight.
     */
    public static final DateTimeFormatter DAY_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * str is the notification type; now is read once so the hour, day stamp and week stamp all
     * describe the same instant.
     */
    public static NotificationDecision decide(Context context, String str) {
        Object value;
        LocalDateTime now = LocalDateTime.now();
        Intrinsics.checkNotNullParameter(now, "now");
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        // This only logs when the process name differs from the package name, and the preference
        // read still goes ahead; a null process name skips the check.
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName, "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences("engagement_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        // Switching on hashCode and then confirming with equals stops a string that merely shares
        // a hash from matching, and such a mismatch yields false. Remote defaults differ:
        // inactivity, unprotected_wifi and bonus_expiry default to enabled, while activation_24h,
        // day1_return and weekly_recap default to disabled.
        switch (str.hashCode()) {
            case -2066543820:
                if (str.equals("inactivity")) {
                    value = Boolean.valueOf(FeatureFlags.getBoolean("notif_inactivity_enabled", true));
                    break;
                }
                value = Boolean.FALSE;
                break;
            case -1344014403:
                if (str.equals("activation_24h")) {
                    value = Boolean.valueOf(FeatureFlags.getBoolean("notif_activation_24h_enabled", false));
                    break;
                }
                value = Boolean.FALSE;
                break;
            case -513792033:
                if (str.equals("unprotected_wifi")) {
                    value = Boolean.valueOf(FeatureFlags.getBoolean("notif_unprotected_wifi_enabled", true));
                    break;
                }
                value = Boolean.FALSE;
                break;
            case 425326746:
                if (str.equals("day1_return")) {
                    value = Boolean.valueOf(FeatureFlags.getBoolean("notif_day1_return_enabled", false));
                    break;
                }
                value = Boolean.FALSE;
                break;
            case 667262849:
                if (str.equals("weekly_recap")) {
                    value = Boolean.valueOf(FeatureFlags.getBoolean("notif_weekly_recap_enabled", false));
                    break;
                }
                value = Boolean.FALSE;
                break;
            case 985680211:
                if (str.equals("bonus_expiry")) {
                    value = Boolean.valueOf(FeatureFlags.getBoolean("notif_bonus_expiry_enabled", true));
                    break;
                }
                value = Boolean.FALSE;
                break;
            // streak_risk, like any type not listed, resolves to false, so decide always returns
            // Suppress("rc") for it.
            case 1570165488:
                str.equals("streak_risk");
                value = Boolean.FALSE;
                break;
            default:
                value = Boolean.FALSE;
                break;
        }
        boolean rcEnabled = ((Boolean) value).booleanValue();
        // User toggle, true when never saved; prefKey gives the stored key.
        boolean locallyEnabled = isEnabled(context, str);
        // App-wide system permission to post notifications, read through
        // NotificationManagerCompat.
        boolean systemPermission = NotificationManagerCompat.from(context).areNotificationsEnabled();
        int hour = now.getHour();
        // Both hours are clamped to 0..23. With the defaults 22 and 9 the window wraps past
        // midnight: hours 23 and 8 fall inside it and hour 9 falls outside. A start of 9 and an
        // end of 22 would instead suppress hours 9 through 21.
        int quietStart = RangesKt.coerceIn((int) FeatureFlags.getLong("notif_quiet_start_hour", 22L), 0, 23);
        int quietEnd = RangesKt.coerceIn((int) FeatureFlags.getLong("notif_quiet_end_hour", 9L), 0, 23);
        String today = now.format(DAY_FORMAT);
        Intrinsics.checkNotNullExpressionValue(today, "format(...)");
        String week = isoWeekStamp(now);
        // Missing or null stamps become empty strings, which never equal a formatted stamp, so
        // their stored counts are ignored.
        String lastDay = prefs.getString("notif_day_stamp", "");
        if (lastDay == null) { lastDay = ""; }
        int dayCount = prefs.getInt("notif_day_count", 0);
        String lastWeek = prefs.getString("notif_week_stamp", "");
        if (lastWeek == null) { lastWeek = ""; }
        int weekCount = prefs.getInt("notif_week_count", 0);
        // Caps come from long flags cast to int and are floored at 1, so a flag of 0 or below
        // still lets one notification per day and one per week through.
        int dailyCap = (int) FeatureFlags.getLong("notif_daily_cap", 1L);
        if (dailyCap < 1) { dailyCap = 1; }
        int weeklyCap = (int) FeatureFlags.getLong("notif_weekly_cap", 3L);
        if (weeklyCap < 1) { weeklyCap = 1; }
        // A count applies only while its stamp matches now. Example: a day stamp from yesterday
        // with count 1 gives dayAlreadySent 0, so with dailyCap 1 today's first request is not
        // capped.
        int dayAlreadySent = lastDay.equals(today) ? dayCount : 0;
        int weekAlreadySent = lastWeek.equals(week) ? weekCount : 0;
        // The first failing check names the reason, so a disabled remote flag reports rc even
        // during quiet hours or with permission off.
        if (!rcEnabled) {
            return new Suppress("rc");
        } else if (!locallyEnabled) {
            return new Suppress("toggle");
        } else if (!systemPermission) {
            return new Suppress("permission");
        } else if (quietStart != quietEnd && (quietStart < quietEnd ? quietStart <= hour && hour < quietEnd : hour >= quietStart || hour < quietEnd)) {
            // Equal start and end hours mean no quiet window; otherwise the window may wrap past midnight
            return new Suppress("quiet");
        } else if (dayAlreadySent < dailyCap) {
            // Under the daily cap the weekly count still applies: with weeklyCap 3 and three
            // already sent this ISO week, the result is Suppress("cap").
            return weekAlreadySent >= weeklyCap ? new Suppress("cap") : Allow.instance;
        } else {
            return new Suppress("cap");
        }
    }

    /**
     * Returns the user's stored toggle for the type, or true when nothing has been saved;
     * setEnabled writes the same key.
     */
    public static boolean isEnabled(Context context, String str) {
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName, "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences("engagement_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        return prefs.getBoolean(prefKey(str), true);
    }

    /**
     * Call this once a notification has been shown; decide reads these counters but never writes
     * them.
     */
    public static void recordShown(Context context) {
        LocalDateTime now = LocalDateTime.now();
        Intrinsics.checkNotNullParameter(now, "now");
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName, "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences("engagement_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        // These are the same stamp formats decide compares against, so the two methods agree on
        // what counts as the same day and week.
        String today = now.format(DAY_FORMAT);
        String week = isoWeekStamp(now);
        String lastDay = prefs.getString("notif_day_stamp", "");
        if (lastDay == null) { lastDay = ""; }
        int dayCount = prefs.getInt("notif_day_count", 0);
        String lastWeek = prefs.getString("notif_week_stamp", "");
        if (lastWeek == null) { lastWeek = ""; }
        int weekCount = prefs.getInt("notif_week_count", 0);
        boolean sameDay = lastDay.equals(today);
        // Counters restart whenever the day or ISO week stamp changes
        SharedPreferences.Editor editor = prefs.edit().putString("notif_day_stamp", today).putInt("notif_day_count", (sameDay ? dayCount : 0) + 1).putString("notif_week_stamp", week);
        // Example: three sent in an earlier week and a new week stamp now reset weekCount to 0 and
        // store 1; within the same week the count goes from 3 to 4.
        if (!lastWeek.equals(week)) { weekCount = 0; }
        // Both stamps and both counts go into one editor and are applied together, so each stamp
        // stays paired with its count.
        editor.putInt("notif_week_count", weekCount + 1).apply();
    }

    /**
     * Stores the user's choice under prefKey(str), the key isEnabled reads.
     */
    public static void setEnabled(Context context, String str, boolean enabled) {
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.w("engagement prefs accessed from process '", processName, "' \u2014 single-writer violation (default process only)", "EngagementNotif");
        }
        SharedPreferences prefs = context.getSharedPreferences("engagement_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        prefs.edit().putBoolean(prefKey(str), enabled).apply();
    }

    /**
     * unprotected_wifi maps to unsafe_wifi_user_enabled, the key WifiSecurityCallback reads; other
     * types pass notif_, the type and _enabled to AppLog.concat.
     */
    public static String prefKey(String str) {
        return str.equals("unprotected_wifi") ? "unsafe_wifi_user_enabled" : AppLog.concat("notif_", str, "_enabled");
    }

    /**
     * Formats the ISO week-based year and the zero-padded ISO week, with Locale.US keeping ASCII
     * digits; week 5 gives a stamp ending in -W05. Near New Year the week-based year can differ
     * from the calendar year, so all days of one ISO week share a stamp.
     */
    public static String isoWeekStamp(LocalDateTime localDateTime) {
        WeekFields iso = WeekFields.ISO;
        return String.format(Locale.US, "%d-W%02d", Arrays.copyOf(new Object[]{Integer.valueOf(localDateTime.get(iso.weekBasedYear())), Integer.valueOf(localDateTime.get(iso.weekOfWeekBasedYear()))}, 2));
    }
}
