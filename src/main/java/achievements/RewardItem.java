/*
 * A list entry for one reward card. It carries the reward, whether a claim is in progress,
 * optional live usage seconds, and a skeleton flag. Equality covers all four fields. The reward
 * must be non-null, since equals and hashCode call it directly, while liveUsageSeconds may be
 * null.
 */
package achievements;

import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class RewardItem extends ListEntry {
    public final LoyaltyReward reward;
    public final boolean claiming;
    public final Long liveUsageSeconds;
    public final boolean skeleton;

    public RewardItem(LoyaltyReward loyaltyReward, boolean claiming, Long liveUsageSeconds, boolean skeleton) {
        this.reward = loyaltyReward;
        this.claiming = claiming;
        this.liveUsageSeconds = liveUsageSeconds;
        this.skeleton = skeleton;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RewardItem) {
                RewardItem rewardItem = (RewardItem) obj;
                // liveUsageSeconds is compared through areEqual, so two null values match, but
                // null never matches a number.
                if (this.reward.equals(rewardItem.reward) && this.claiming == rewardItem.claiming && Intrinsics.areEqual(this.liveUsageSeconds, rewardItem.liveUsageSeconds) && this.skeleton == rewardItem.skeleton) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = AppLog.hash(this.reward.hashCode() * 31, 31, this.claiming);
        Long usage = this.liveUsageSeconds;
        // A null usage adds 0 to the hash, the same contribution as any Long whose hash is 0.
        return Boolean.hashCode(this.skeleton) + ((hash + (usage == null ? 0 : usage.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "RewardItem(reward=" + this.reward + ", claiming=" + this.claiming + ", liveUsageSeconds=" + this.liveUsageSeconds + ", skeleton=" + this.skeleton + ")";
    }
}
