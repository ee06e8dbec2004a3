/*
 * A list entry holding the achievements header numbers (total points, current and longest streak,
 * rewards available) plus a skeleton flag. Equality and hashing use all five fields, so two
 * headers match only when every counter and the flag agree. The printed form is labelled
 * "Header(".
 */
package achievements;

import util.AppLog;

public final class Header2 extends ListEntry {
    public final int totalPoints;
    public final int currentStreak;
    public final int longestStreak;
    public final int rewardsAvailable;
    public final boolean skeleton;

    /**
     * Skeleton comes first in the constructor but last in equals, hashCode and toString, so
     * callers must pass it as the first argument, ahead of the four counters.
     */
    public Header2(boolean skeleton, int totalPoints, int currentStreak, int longestStreak, int rewardsAvailable) {
        this.totalPoints = totalPoints;
        this.currentStreak = currentStreak;
        this.longestStreak = longestStreak;
        this.rewardsAvailable = rewardsAvailable;
        this.skeleton = skeleton;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Header2) {
                Header2 other = (Header2) obj;
                // A difference in any one counter, or in the skeleton flag alone, makes two
                // headers unequal.
                if (this.totalPoints == other.totalPoints && this.currentStreak == other.currentStreak && this.longestStreak == other.longestStreak && this.rewardsAvailable == other.rewardsAvailable && this.skeleton == other.skeleton) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.skeleton) + AppLog.mix(this.rewardsAvailable, AppLog.mix(this.longestStreak, AppLog.mix(this.currentStreak, Integer.hashCode(this.totalPoints) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = AppLog.startWith(this.totalPoints, this.currentStreak, "Header(totalPoints=", ", currentStreak=", ", longestStreak=");
        AppLog.append(builder, this.longestStreak, ", rewardsAvailable=", this.rewardsAvailable, ", skeleton=");
        return AppLog.close(builder, this.skeleton, ")");
    }
}
