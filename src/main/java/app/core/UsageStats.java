/*
 * A snapshot of a current and a maximum streak, a longest-session value, a seven-day total and a
 * per-day map, with field-by-field equality and hashing.
 */
package app.core;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class UsageStats {
    public final int currentStreak;
    public final int maxStreak;
    public final long longestSession;
    public final long totalLast7Days;
    /**
     * Compared through Map equality, which ignores insertion order. hashCode calls this map
     * directly, so it must be non-null.
     */
    public final LinkedHashMap dailyUsageLast7Days;

    public UsageStats(int currentStreak, int maxStreak, long longestSession, long totalLast7Days, LinkedHashMap dailyUsageLast7Days) {
        this.currentStreak = currentStreak;
        this.maxStreak = maxStreak;
        this.longestSession = longestSession;
        this.totalLast7Days = totalLast7Days;
        this.dailyUsageLast7Days = dailyUsageLast7Days;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UsageStats)) return false;
        UsageStats that = (UsageStats) other;
        if (this.currentStreak != that.currentStreak) return false;
        if (this.maxStreak != that.maxStreak) return false;
        if (this.longestSession != that.longestSession) return false;
        if (this.totalLast7Days != that.totalLast7Days) return false;
        if (!Intrinsics.areEqual(this.dailyUsageLast7Days, that.dailyUsageLast7Days)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, and Long.hashCode XORs the two 32-bit halves.
        // For streaks 2 and 5, zero longs and an empty map: 2, 67, 2077, 64387, then 64387*31+0 =
        // 1995997.
        int result = Integer.hashCode(currentStreak);
        int hash = (31 * result) + maxStreak;
        int hash2 = (31 * hash) + Long.hashCode(longestSession);
        int hash3 = (31 * hash2) + Long.hashCode(totalLast7Days);
        return dailyUsageLast7Days.hashCode() + 31 * hash3;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("UsageStats(currentStreak=");
        builder.append(this.currentStreak);
        builder.append(", maxStreak=");
        builder.append(this.maxStreak);
        builder.append(", longestSession=");
        builder.append(this.longestSession);
        builder.append(", totalLast7Days=");
        builder.append(this.totalLast7Days);
        builder.append(", dailyUsageLast7Days=");
        builder.append(this.dailyUsageLast7Days);
        builder.append(")");
        return builder.toString();
    }
}
