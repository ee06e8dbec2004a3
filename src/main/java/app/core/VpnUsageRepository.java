/*
 * Reads usage statistics from the "vpn_usage_stats" preferences. Daily totals are stored as one
 * string under "daily_totals", made of comma-separated entries that pair a yyyyMMdd day key with a
 * count. getDailyTotals parses that string once into a cache, and both seven-day views build on
 * it. resetStreakIfBroken compares the stored last connect time with today's midnight through
 * daysBetween and sets the streak to zero after a missed day.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class VpnUsageRepository {
    public static volatile VpnUsageRepository instance;
    public static final g7.k_2 lock = new g7.k_2(1);
    /**
     * The fixed US locale keeps the day-key digits ASCII whatever the device locale.
     */
    public static final SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public final SharedPreferences prefs;
    /**
     * Null until the first getDailyTotals call, which sets it even when the stored string is empty
     * or fails to parse; nothing in this class clears it afterwards.
     */
    public HashMap dailyTotalsCache;

    public VpnUsageRepository(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("vpn_usage_stats", 0);
        qi.k_2.g("getSharedPreferences(...)", prefs);
        this.prefs = prefs;
    }

    public static void formatDuration(long j) {
        // Splits milliseconds into whole hours, minutes within the hour and seconds within the
        // minute, dropping any sub-second remainder. 3,725,000 gives 1h 2m 5s and 65,000 gives 1m
        // 5s. 5,000 gives 5s, because zero hours and zero minutes select the shortest pattern.
        long seconds = j / 1000 % 60;
        long minutes = (j / 60000) % 60;
        long hours = j / 3600000;
        if (hours > 0) {
            Object[] args = new Object[3];
            args[0] = Long.valueOf(hours);
            args[1] = Long.valueOf(minutes);
            args[2] = Long.valueOf(seconds);
            String.format("%dh %dm %ds", Arrays.copyOf(args, 3));
        } else {
            if (minutes <= 0) {
                Object[] args3 = new Object[1];
                args3[0] = Long.valueOf(seconds);
                String.format("%ds", Arrays.copyOf(args3, 1));
                return;
            }
            Object[] args2 = new Object[2];
            args2[0] = Long.valueOf(minutes);
            args2[1] = Long.valueOf(seconds);
            String.format("%dm %ds", Arrays.copyOf(args2, 2));
        }
    }

    /**
     * Both instants are cut to local midnight first (fields 11 to 14 are hour, minute, second and
     * millisecond). For example, 23:59 on one day and 00:01 on the next gives 1, not 0. Division
     * rounds to the nearest whole day.
     */
    public static long daysBetween(long j, long j2) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(j2);
        instance2.set(11, 0);
        instance2.set(12, 0);
        instance2.set(13, 0);
        instance2.set(14, 0);
        long timeInMillis = instance2.getTimeInMillis() - instance.getTimeInMillis();
        // Rounding absorbs daylight-saving days of 23 or 25 hours: a 23-hour gap is 0.958 days and
        // still counts as 1. The result is negative when j2 falls before j.
        long days = Math.round(timeInMillis / 86400000.0);
        return days;
    }

    /** Parses "day:millis" pairs once and caches them; always returns a copy. */
    public final HashMap getDailyTotals() {
        if (dailyTotalsCache != null) {
            HashMap totals = dailyTotalsCache;
            qi.k_2.e(totals);
            return new HashMap(totals);
        }
        String stored = "";
        // A null string is treated the same as a missing one.
        String string = prefs.getString("daily_totals", "");
        if (string != null) {
            stored = string;
        }
        HashMap hashMap = new HashMap();
        if (!yi.k_2.Y(stored)) {
            try {
                List<String> entries = (List<String>) yi.k_2.j0(stored, new String[]{","});
                // An entry is kept only when it yields exactly two parts and the second gives a
                // Long above zero. When a day key repeats, the later entry wins. If anything
                // throws, the entries collected so far are still cached.
                for (String entry : entries) {
                    List parts = yi.k_2.j0(entry, new String[]{":"});
                    if (parts.size() == 2) {
                        String dayKey = (String) parts.get(0);
                        Long value = yi.s_2.G((String) parts.get(1));
                        if (value != null && value > 0) {
                            hashMap.put(dayKey, value);
                        }
                    }
                }
            } catch (Exception e) {
                a6.l2_2.B("Error parsing daily totals: ", e.getMessage(), "VpnUsageRepository");
            }
        }
        HashMap copy = hashMap;
        dailyTotalsCache = copy;
        return new HashMap(copy);
    }

    public final LinkedHashMap getLast7DaysUsage() {
        HashMap totals = getDailyTotals();
        LinkedHashMap usage = new LinkedHashMap();
        Calendar calendar = Calendar.getInstance();
        ArrayList dayKeys = new ArrayList();
        // Counts down from 6 to 0 and resets the calendar to now on each pass, so each offset is
        // measured from today rather than added up. Field 6 is day of year, and add carries into
        // the year, so the map runs from the oldest day to today.
        for (int daysAgo = 6; -1 < daysAgo; daysAgo--) {
            calendar.setTime(new Date());
            calendar.add(6, -daysAgo);
            Date time = calendar.getTime();
            qi.k_2.g("getTime(...)", time);
            String format = dayKeyFormat.format(time);
            qi.k_2.g("format(...)", format);
            dayKeys.add(format);
        }

        for (Object key : dayKeys) {
            String string = (String) key;
            Long value = (Long) totals.get(string);
            // Days with no stored total get 0, so the map always has seven keys.
            long longValue = value != null ? value.longValue() : 0;
            usage.put(string, Long.valueOf(longValue));
        }

        return usage;
    }

    public final long getTotalLast7Days() {
        HashMap totals = getDailyTotals();
        Date today = new Date();
        DateFormat dateFormat = dayKeyFormat;
        String todayKey = dateFormat.format(today);
        qi.k_2.g("format(...)", todayKey);
        Calendar calendar = Calendar.getInstance();
        long total = 0;
        String formatted;
        long value;

        // Walks back from today over the same seven days as getLast7DaysUsage, so the sum matches
        // the total of that map's values.
        for (int i = 0; i < 7; i++) {
            Date time = calendar.getTime();
            qi.k_2.g("getTime(...)", time);
            formatted = dateFormat.format(time);
            qi.k_2.g("format(...)", formatted);
            Long longValue = (Long) totals.get(formatted);
            if (longValue != null) {
                value = longValue.longValue();
            } else {
                value = 0;
            }
            total += value;
            calendar.add(6, -1);
        }

        return total;
    }

    public final void resetStreakIfBroken() {
        SharedPreferences prefs = this.prefs;
        long value = prefs.getLong("last_connect_date", 0);
        long coderegister = value;
        // 0 means no connect time is stored, so there is no streak to check.
        if (value == 0) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeMillis = calendar.getTimeInMillis();
        long days = daysBetween(coderegister, timeMillis);
        // A gap of more than one day from the last connect's day means a whole day was missed. A
        // connect yesterday gives 1 and keeps the streak; one two days ago gives 2 and resets it.
        // The write happens only when the streak is above 0.
        if (days > 1) {
            int currentStreak = prefs.getInt("current_streak", 0);
            if (currentStreak > 0) {
                Date lastConnect2 = new Date(coderegister);
                lastConnect2.toString();
                prefs.edit().putInt("current_streak", 0).apply();
            }
        }
    }
}
