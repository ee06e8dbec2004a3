/*
 * Reads and summarizes VPN usage kept in the vpn_usage_stats preferences: per-day totals, the
 * current session start and the streak counter. loadDailyTotals parses the daily_totals string
 * into a map, caches it on the instance and hands out copies. getTotalLast7Days and
 * getLast7DaysUsage read that map for today and the six days before, keyed through dayFormat.
 * resetStreakIfBroken relies on daysBetween, which counts calendar days in the default time zone
 * rather than 24-hour spans.
 */
package app.shared;

import android.content.Context;
import android.content.SharedPreferences;

import android.util.Log;
import app.store.StoreProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VpnUsageRepository {

    public final SharedPreferences prefs;
    /**
     * Null until the first loadDailyTotals call. After that, loadDailyTotals returns copies of it
     * without reading preferences again.
     */
    public HashMap cachedDailyTotals;
    public static volatile VpnUsageRepository instance;
    public static final StoreProvider sessionLock = new StoreProvider(2);
    /**
     * Every map key comes from this format: eight digits, year then month then day. Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public VpnUsageRepository(Context context) {
        SharedPreferences sp = context.getSharedPreferences("vpn_usage_stats", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sp, "getSharedPreferences(...)");
        this.prefs = sp;
    }

    public final HashMap loadDailyTotals() {
        if (this.cachedDailyTotals != null) {
            HashMap map = this.cachedDailyTotals;
            Intrinsics.checkNotNull(map);
            // Returns a copy, so callers can change the result without changing the cache.
            return new HashMap(map);
        }
        SharedPreferences sharedPreferences = this.prefs;
        String string = sharedPreferences.getString("daily_totals", "");
        // Treats a null string like a missing one, so parsing always works on a non-null value.
        if (string == null) {
            string = "";
        }
        HashMap<String, Long> totals = new HashMap();
        String dataString = string;
        // Stored as "yyyyMMdd:millis" entries separated by commas.
        if (!StringsKt.isBlank(dataString)) {
            try {
                for (String entry : StringsKt.split(dataString, new String[]{","}, false, 0)) {
                    List split = StringsKt.split(entry, new String[]{":"}, false, 0);
                    // An entry without exactly one colon, such as "abc" or "a:b:c", is skipped.
                    if (split.size() == 2) {
                        String day = (String) split.get(0);
                        Long parseLongOrNull = StringsKt.toLongOrNull((String) split.get(1));
                        // Non-numeric and non-positive values are dropped, so an entry like "d:0"
                        // or "d:-5" leaves day d absent rather than zero.
                        if (parseLongOrNull != null && parseLongOrNull > 0) {
                            totals.put(day, parseLongOrNull);
                        }
                    }
                }
            } catch (Exception e) {
                // Entries parsed before an exception are kept and cached below.
                Log.e("VpnUsageRepository", "Error parsing daily totals: " + e.getMessage());
            }
        }
        // The cache is stored even when empty, so blank preferences are not parsed again.
        this.cachedDailyTotals = totals;
        return new HashMap(totals);
    }

    public final long getTotalLast7Days() {
        HashMap loadDailyTotals = loadDailyTotals();
        Date today = new Date();
        SimpleDateFormat simpleDateFormat = dayFormat;
        Intrinsics.checkNotNullExpressionValue(simpleDateFormat.format(today), "format(...)");
        Calendar calendar = Calendar.getInstance();
        long total = 0L;
        // Walks backwards from today: i=0 reads today's key and i=6 the day six days earlier, so
        // exactly seven days are summed. A day with no entry adds 0.
        for (int i = 0; i < 7; i++) {
            Date time = calendar.getTime();
            Intrinsics.checkNotNullExpressionValue(time, "getTime(...)");
            String format = simpleDateFormat.format(time);
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            Long dayTotal = (Long) loadDailyTotals.get(format);
            total += dayTotal != null ? dayTotal : 0L;
            // Adding -1 steps back one day and rolls across year boundaries.
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return total;
    }

    public final LinkedHashMap getLast7DaysUsage() {
        HashMap loadDailyTotals = loadDailyTotals();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Calendar calendar = Calendar.getInstance();
        ArrayList arrayList = new ArrayList();
        // i runs from 6 down to 0, so keys are added oldest first and today last. The
        // LinkedHashMap keeps that order for callers.
        for (int i = 6; -1 < i; i--) {
            // Resetting the calendar to now on every pass makes each offset count from today
            // instead of adding up.
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_YEAR, -i);
            Date time = calendar.getTime();
            Intrinsics.checkNotNullExpressionValue(time, "getTime(...)");
            String format = dayFormat.format(time);
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            arrayList.add(format);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Long dayTotal = (Long) loadDailyTotals.get(str);
            // A day with no entry still appears with 0L. Seven distinct days give seven distinct
            // keys, so the map always has seven entries.
            linkedHashMap.put(str, dayTotal != null ? dayTotal : 0L);
        }
        return linkedHashMap;
    }

    public final void resetStreakIfBroken() {
        SharedPreferences sharedPreferences = this.prefs;
        long lastConnect = sharedPreferences.getLong("last_connect_date", 0L);
        // 0 means no connect was ever recorded, and the streak is left alone.
        if (lastConnect != 0) {
            Calendar calendar = Calendar.getInstance();
            // Zeroing the time of day gives local midnight today.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A gap above 1 means at least one whole calendar day was skipped. A last connect
            // yesterday gives 1 and keeps the streak. Two days ago gives 2 and resets it. The
            // write happens only when the streak is above 0.
            if (daysBetween(lastConnect, calendar.getTimeInMillis()) > 1
                    && sharedPreferences.getInt("current_streak", 0) > 0) {
                new Date(lastConnect).toString();
                sharedPreferences.edit().putInt("current_streak", 0).apply();
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives
     * 3725000/3600000 = 1 hour, 3725000/60000 = 62, and 62 % 60 = 2 minutes, with 3725 % 60 = 5
     * seconds, shaped as "1h 2m 5s". Leading zero units are dropped.
     */
    public static void formatDuration(long durationMillis) {
        long seconds = (durationMillis / 1000) % 60;
        long minutes = (durationMillis / 60000) % 60;
        long hours = durationMillis / 3600000;
        if (hours > 0) {
            String.format("%dh %dm %ds", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        } else if (minutes > 0) {
            String.format("%dm %ds", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
        } else {
            String.format("%ds", Arrays.copyOf(new Object[]{Long.valueOf(seconds)}, 1));
        }
    }

    /**
     * Truncates both instants to local midnight and divides the difference by 86,400,000 with
     * rounding. A 23- or 25-hour daylight-saving day therefore still counts as 1 (23/24 ≈ 0.958
     * rounds to 1). If end is before start, the result is negative.
     */
    public static long daysBetween(long start, long end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(end);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        return Math.round((calendar2.getTimeInMillis() - timeInMillis) / 86400000.0);
    }
}
