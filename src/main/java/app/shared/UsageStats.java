/*
 * Immutable snapshot of usage figures: current and best streak, longest session, the seven-day
 * total and a per-day breakdown. The day map is stored as passed. equals compares it by content
 * through Intrinsics.areEqual, which tolerates null, but hashCode calls its hashCode directly, so
 * the map must not be null.
 */
package app.shared;

import util.AppLog;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class UsageStats {
    public final int currentStreak;

    public final int maxStreak;

    public final long longestSession;

    public final long totalLast7Days;

    /**
     * VpnUsageRepository.getLast7DaysUsage builds a map of this shape: yyyyMMdd keys from oldest
     * to today, each with a millisecond total (0 for days without usage).
     */
    public final LinkedHashMap dailyUsageLast7Days;

    public UsageStats(int currentStreak, int maxStreak, long longestSession, long totalLast7Days, LinkedHashMap dailyUsageLast7Days) {
        this.currentStreak = currentStreak;
        this.maxStreak = maxStreak;
        this.longestSession = longestSession;
        this.totalLast7Days = totalLast7Days;
        this.dailyUsageLast7Days = dailyUsageLast7Days;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UsageStats)) {
            return false;
        }
        UsageStats that = (UsageStats) other;
        if (this.currentStreak != that.currentStreak) {
            return false;
        }
        if (this.maxStreak != that.maxStreak) {
            return false;
        }
        if (this.longestSession != that.longestSession) {
            return false;
        }
        if (this.totalLast7Days != that.totalLast7Days) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dailyUsageLast7Days, that.dailyUsageLast7Days)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The fields are folded in declaration order with multiplier 31, and the map's hash is
        // added last. Reordering the fields changes every hash value.
        int result = Integer.hashCode(this.currentStreak) * 31;
        int combined = AppLog.hash(
                AppLog.hash(AppLog.mix(this.maxStreak, result, 31), 31, this.longestSession),
                31, this.totalLast7Days);
        return this.dailyUsageLast7Days.hashCode() + combined;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UsageStats(");
        sb.append("currentStreak=");
        sb.append(this.currentStreak);
        sb.append(", maxStreak=");
        sb.append(this.maxStreak);
        sb.append(", longestSession=");
        sb.append(this.longestSession);
        sb.append(", totalLast7Days=");
        sb.append(this.totalLast7Days);
        sb.append(", dailyUsageLast7Days=");
        sb.append(this.dailyUsageLast7Days);
        sb.append(')');
        return sb.toString();
    }
}
