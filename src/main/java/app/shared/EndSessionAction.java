/*
 * Closes the VPN session whose start time is stored in the repository's preferences and folds it
 * into the usage statistics. A session of at least one second is added to today's total, the
 * longest-session record and the daily connection streak, totals older than 60 days are dropped,
 * and everything is written back in one editor batch. A session shorter than a second only clears
 * the start marker. A missing repository, a zero start or a negative duration change nothing
 * stored. invoke binds a fresh instance to the continuation and runs invokeSuspend, which
 * completes without suspending.
 */
package app.shared;

import android.content.SharedPreferences;
import android.util.Log;

import app.media.ResultMapper;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Ends the active VPN session and updates the stored usage statistics.
 */
public final class EndSessionAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public EndSessionAction() {
        // Arity 2 matches the two parameters of Function2, the scope and the continuation.
        super(2, null);
    }

    public EndSessionAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        // The passed value is ignored, because the body needs nothing but the repository held by
        // VpnUsageTracker.
        return new EndSessionAction(2, completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Each call runs on a new instance, so the lambda keeps no state between runs.
        return ((EndSessionAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The end time is taken before anything is read, so the duration covers only the session
        // itself.
        long endTime = System.currentTimeMillis();
        VpnUsageRepository repo = VpnUsageTracker.repository;
        if (repo != null) {
            long sessionStart = repo.prefs.getLong("current_session_start", 0L);
            // A zero start means no session is open, because each end path that writes resets the
            // marker to 0.
            if (sessionStart == 0) {
                Log.w("VpnUsageRepository", "No active session to end");
            } else {
                long duration = endTime - sessionStart;
                // A negative value means the clock is now earlier than the stored start; nothing
                // is written, so the marker stays set.
                if (duration < 0) {
                    Log.e("VpnUsageRepository", "Invalid session duration: " + duration + " ms");
                } else if (duration < 1000) {
                    // Sub-second sessions are discarded: only the marker is cleared and no
                    // statistic changes.
                    repo.prefs.edit().putLong("current_session_start", 0L).apply();
                } else {
                    VpnUsageRepository.formatDuration(duration);
                    Date today = new Date();
                    DateFormat dateFormat = VpnUsageRepository.dayFormat;
                    String todayStr = dateFormat.format(today);
                    Calendar calendar = Calendar.getInstance();
                    // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so
                    // todayStart is local midnight; a disconnect at 14:30 gives 00:00 of the same
                    // day.
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    long todayStart = calendar.getTimeInMillis();
                    HashMap totals = repo.loadDailyTotals();
                    Long l = (Long) totals.get(todayStr);
                    // A missing day counts as 0; for example, 600000 ms already stored plus a
                    // 120000 ms session stores 720000.
                    long newTotal = (l != null ? l.longValue() : 0L) + duration;
                    totals.put(todayStr, Long.valueOf(newTotal));
                    long longestMs = repo.prefs.getLong("longest_session_ms", 0L);
                    long newLongest = Math.max(longestMs, duration);
                    long lastConnectDate = repo.prefs.getLong("last_connect_date", 0L);
                    int currentStreak = repo.prefs.getInt("current_streak", 0);
                    int newStreak;
                    // With no earlier connect date, the streak starts at 1.
                    if (lastConnectDate == 0) {
                        newStreak = 1;
                    } else {
                        long daysDiff = VpnUsageRepository.daysBetween(lastConnectDate, todayStart);
                        if (daysDiff == 0) {
                            newStreak = currentStreak;
                        } else {
                            // Same day keeps the streak, the next day adds one (3 becomes 4), and
                            // a gap of two or more days restarts it at 1.
                            newStreak = daysDiff == 1 ? currentStreak + 1 : 1;
                        }
                    }
                    int newMaxStreak = repo.prefs.getInt("max_streak", 0);
                    int maxStreak2 = Math.max(newMaxStreak, newStreak);
                    // Daily totals older than 60 days are dropped.
                    Calendar cutoffCal = Calendar.getInstance();
                    // Field 6 is day of year, and adding -60 rolls back across month and year
                    // boundaries.
                    cutoffCal.add(6, -60);
                    Date cutoffDate = cutoffCal.getTime();
                    String cutoffStr = dateFormat.format(cutoffDate);
                    ArrayList staleKeys = new ArrayList();
                    for (Object dayKey : totals.keySet()) {
                        // Keys are compared as formatted strings, so a day is stale when its text
                        // sorts before the cutoff text.
                        if (((String) dayKey).compareTo(cutoffStr) < 0) {
                            staleKeys.add(dayKey);
                        }
                    }
                    // Keys are collected first and removed afterwards, because removing from a
                    // HashMap while looping over its key set throws
                    // ConcurrentModificationException.
                    for (Object key : staleKeys) {
                        totals.remove((String) key);
                    }
                    if (!staleKeys.isEmpty()) {
                        staleKeys.size();
                    }
                    // All fields go into one editor and one apply, so the marker reset and the new
                    // statistics are committed together.
                    SharedPreferences.Editor editPrefs = repo.prefs.edit();
                    editPrefs.putLong("current_session_start", 0L);
                    editPrefs.putLong("last_connect_date", todayStart);
                    editPrefs.putInt("current_streak", newStreak);
                    editPrefs.putInt("max_streak", maxStreak2);
                    editPrefs.putLong("longest_session_ms", newLongest);
                    ArrayList positiveTotals = new ArrayList();
                    for (Object entry : totals.entrySet()) {
                        // Days whose total is zero or negative are left out of the stored string.
                        if (((Number) ((Map.Entry) entry).getValue()).longValue() > 0) {
                            positiveTotals.add(entry);
                        }
                    }
                    // Entries are ordered by SortComparator(4), mapped by ResultMapper(3) and
                    // joined with commas; the limit of -1 means no entry is cut off.
                    String totalsStr = CollectionsKt.joinToString(
                            CollectionsKt.sortedWith(positiveTotals, new SortComparator(4)), ",", "", "", -1, "...",
                            new ResultMapper(3));
                    editPrefs.putString("daily_totals", totalsStr);
                    editPrefs.apply();
                    // The repository's cached totals are dropped once the new string has been
                    // queued.
                    repo.cachedDailyTotals = null;
                    VpnUsageRepository.formatDuration(newLongest);
                }
            }
        }
        // This log is written on every path, including when no session was ended.
        Log.i("VpnUsageTracker", "\u274c VPN disconnected - Session ended, stats updated");
        return Unit.INSTANCE;
    }
}
