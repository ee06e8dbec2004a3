/*
 * Coroutine body that closes the open VPN session and folds its length into the stored usage
 * statistics. It reads the start time left by the session-start writers and measures the session
 * against now. It then updates today's total, the longest session, the current and maximum daily
 * streak, and the per-day totals, pruning old days. The statistics are written through one editor,
 * after which the repository's cached daily totals are dropped.
 */
package app.core;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.internal.measurement.o4_2;

import aj.c0_2;
import bi.n_2;
import ci.l_2;
import fi.f_2;
import coroutines.a_2;
import hi.j_2;
import pi.p_2;
import qi.k_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class VpnDisconnectedRecorder extends j_2 implements p_2 {
    public VpnDisconnectedRecorder() {
        super(2, null);
    }

    @Override
    public final f_2 create(Object obj, f_2 completion) {
        return new VpnDisconnectedRecorder(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnDisconnectedRecorder) create((c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(result);
        long jCurrentTimeMillis = System.currentTimeMillis();
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            SharedPreferences sharedPreferences = vpnUsageRepositoryFromVpnUsageTracker.prefs;
            long j = sharedPreferences.getLong("current_session_start", 0L);
            // A start of 0 means no session is open; the start writers set this key, and this
            // method resets it.
            if (j == 0) {
                Log.w("VpnUsageRepository", "No active session to end");
            } else {
                long j2 = jCurrentTimeMillis - j;
                // A negative duration, as when the clock moved backwards, is only logged, and the
                // start key is left as it is.
                if (j2 < 0) {
                    Log.e("VpnUsageRepository", "Invalid session duration: " + j2 + " ms");
                } else if (j2 < 1000) {
                    sharedPreferences.edit().putLong("current_session_start", 0L).apply();
                } else {
                    VpnUsageRepository.formatDuration(j2);
                    String str = VpnUsageRepository.dayKeyFormat.format(new Date());
                    k_2.g("format(...)", str);
                    // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
                    // timeInMillis is today's local midnight, which is stored as
                    // last_connect_date.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    long timeInMillis = calendar.getTimeInMillis();
                    // The map is copied so the one returned by getDailyTotals is not edited in
                    // place; for example, 600000 ms already logged today plus a 90000 ms session
                    // stores 690000.
                    HashMap mapLoadDailyTotals = new HashMap(vpnUsageRepositoryFromVpnUsageTracker.getDailyTotals());
                    Long l = (Long) mapLoadDailyTotals.get(str);
                    mapLoadDailyTotals.put(str, Long.valueOf((l != null ? l.longValue() : 0L) + j2));
                    long jMax = Math.max(sharedPreferences.getLong("longest_session_ms", 0L), j2);
                    long j3 = sharedPreferences.getLong("last_connect_date", 0L);
                    int i = sharedPreferences.getInt("current_streak", 0);
                    // With no earlier date the streak starts at 1. The same day keeps it, the next
                    // day adds 1, and any other gap, negative included, resets it to 1. A streak
                    // of 4 last set yesterday becomes 5; one last set three days ago becomes 1.
                    if (j3 != 0) {
                        long jDaysBetween = VpnUsageRepository.daysBetween(j3, timeInMillis);
                        if (jDaysBetween != 0) {
                            if (jDaysBetween != 1) {
                                i = 1;
                            } else {
                                i++;
                            }
                        }
                    } else {
                        i = 1;
                    }
                    int iMax = Math.max(sharedPreferences.getInt("max_streak", 0), i);
                    // Daily totals older than 60 days are dropped.
                    Calendar calendar2 = Calendar.getInstance();
                    // Field 6 is DAY_OF_YEAR, so the cutoff is 60 days before now, formatted as a
                    // day key.
                    calendar2.add(6, -(30 * 2));
                    Date time = calendar2.getTime();
                    k_2.e(time);
                    String str2 = VpnUsageRepository.dayKeyFormat.format(time);
                    k_2.g("format(...)", str2);
                    ArrayList arrayList = new ArrayList();
                    // Keys that sort below the cutoff as strings are collected first and removed
                    // afterwards, because removing from the map while iterating its key set would
                    // throw ConcurrentModificationException.
                    for (Object obj : mapLoadDailyTotals.keySet()) {
                        if (((String) obj).compareTo(str2) < 0) {
                            arrayList.add(obj);
                        }
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        mapLoadDailyTotals.remove((String) it.next());
                    }
                    if (!arrayList.isEmpty()) {
                        arrayList.size();
                    }
                    // The start reset and every statistic go into one editor and one apply, so
                    // they are committed together.
                    SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                    editorEdit.putLong("current_session_start", 0L);
                    editorEdit.putLong("last_connect_date", timeInMillis);
                    editorEdit.putInt("current_streak", i);
                    editorEdit.putInt("max_streak", iMax);
                    editorEdit.putLong("longest_session_ms", jMax);
                    Iterable<Map.Entry> iterableSortedWith = (Iterable) l_2.p0(new ArrayList(mapLoadDailyTotals.entrySet()), new ItemComparator(4));
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = iterableSortedWith.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        // Days whose total is zero or less are left out of the stored string.
                        if (((Number) ((Map.Entry) next).getValue()).longValue() > 0) {
                            arrayList2.add(next);
                        }
                    }
                    // The kept entries, in ItemComparator(4) order, go to l_2.h0 with "," and
                    // MappingLambda(1) to form the daily_totals value.
                    editorEdit.putString("daily_totals", l_2.h0((Iterable) arrayList2, ",", null, null, new MappingLambda(1), 30));
                    editorEdit.apply();
                    // Drops the cached totals so the repository does not keep serving the
                    // pre-session map.
                    vpnUsageRepositoryFromVpnUsageTracker.dailyTotalsCache = null;
                    VpnUsageRepository.formatDuration(jMax);
                }
            }
        }
        Log.i("VpnUsageTracker", "❌ VPN disconnected - Session ended, stats updated");
        return n_2.a;
    }

    public VpnDisconnectedRecorder(int i, f_2 continuation) {
        super(i, continuation);
    }
}
