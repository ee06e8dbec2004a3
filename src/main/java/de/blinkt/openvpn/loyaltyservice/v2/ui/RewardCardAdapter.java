/*
 * Renders the achievements list. Each entry is either a Header2, shown in the header layout with
 * points and streaks, or a RewardItem, shown as a reward card. getItemViewType maps the entry
 * class to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it in. Skeleton flags on headers and cards show placeholder text instead of data.
 * ListAdapter compares submitted lists with DIFF_CALLBACK, and each card holder receives
 * onClaimListener.
 */
package de.blinkt.openvpn.loyaltyservice.v2.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;

import achievements.Header2;
import achievements.HeaderViewHolder;
import achievements.ListEntry;
import achievements.RewardItem;
import achievements.RewardViewHolder;

import app.devicelimit.ItemDiffCallback;

import de.blinkt.openvpn.databinding.ItemAchHeaderBinding;
import de.blinkt.openvpn.databinding.ItemRewardCardBinding;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward;

import io.securevpn.android.R;

import java.text.NumberFormat;
import java.util.Locale;

import leaderboard.ui.ServerFilterFunctions;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;



public final class RewardCardAdapter extends ListAdapter<ListEntry, RecyclerView.ViewHolder> {
    public static final ItemDiffCallback DIFF_CALLBACK = new ItemDiffCallback(4);
    /**
     * US locale groups digits with commas whatever the device locale, so 12345 shows as 12,345.
     */
    public static final NumberFormat INTEGER_FORMAT = NumberFormat.getIntegerInstance(Locale.US);
    /**
     * Passed to each RewardViewHolder created in onCreateViewHolder.
     */
    public final Function1 onClaimListener;


    public RewardCardAdapter(Function1 onClaim) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(onClaim, "onClaim");
        this.onClaimListener = onClaim;
    }

    /**
     * Returns 0 for Header2 and 1 for RewardItem, which must agree with onCreateViewHolder. Any
     * other ListEntry subtype throws.
     */
    @Override
    public final int getItemViewType(int i) {
        ListEntry listEntry = (ListEntry) getItem(i);
        if (listEntry instanceof Header2) {
            return 0;
        }
        if ((listEntry instanceof RewardItem)) {
            return 1;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Casts the holder according to the entry class, relying on getItemViewType having created the
     * matching holder type for this position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ListEntry listEntry = (ListEntry) getItem(i);
        if (listEntry instanceof Header2) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            Header2 header2 = (Header2) listEntry;
            ItemAchHeaderBinding itemAchHeaderBinding = headerViewHolder.binding;
            Intrinsics.checkNotNullParameter(header2, "h");
            // A skeleton header puts the same placeholder string in all four fields and skips
            // number formatting.
            if (header2.skeleton) {
                String string = itemAchHeaderBinding.rootView_.getContext().getString(R.string.ach_placeholder);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                itemAchHeaderBinding.totalPoints.setText(string);
                itemAchHeaderBinding.currentStreak.setText(string);
                itemAchHeaderBinding.longestStreak.setText(string);
                itemAchHeaderBinding.rewardsAvailable.setText(string);
                return;
            }
            // Only total points is grouped; the streaks and the available count use plain
            // String.valueOf.
            itemAchHeaderBinding.totalPoints.setText(INTEGER_FORMAT.format(header2.totalPoints));
            itemAchHeaderBinding.currentStreak.setText(String.valueOf(header2.currentStreak));
            itemAchHeaderBinding.longestStreak.setText(String.valueOf(header2.longestStreak));
            itemAchHeaderBinding.rewardsAvailable.setText(String.valueOf(header2.rewardsAvailable));
        } else if (listEntry instanceof RewardItem) {
            RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
            RewardItem rewardItem = (RewardItem) listEntry;
            Intrinsics.checkNotNullParameter(rewardItem, "item");
            LoyaltyReward loyaltyReward = rewardItem.reward;
            ItemRewardCardBinding itemRewardCardBinding = rewardViewHolder.binding;
            View view = itemRewardCardBinding.root;
            TextView textView = itemRewardCardBinding.rewardPoints;
            TextView textView2 = itemRewardCardBinding.expires;
            TextView textView3 = itemRewardCardBinding.requirement;
            Context context = view.getContext();
            String str = "";
            String type = loyaltyReward.getType();
            // A null type is swapped so the string switch below cannot throw and instead takes the
            // default gift icon.
            if (type == null) {
                type = str;
            }
            ImageView imageView = itemRewardCardBinding.rewardIcon;
            int iconRes;
            // Types not listed get the gift icon.
            switch (type) {
                case "monthly_streak":
                    iconRes = R.drawable.ic_star;
                    break;
                case "weekly_streak":
                    iconRes = R.drawable.ic_ach_flame;
                    break;
                case "subscription_reward":
                    iconRes = R.drawable.ic_premium_crown;
                    break;
                case "daily_login":
                    iconRes = R.drawable.ic_user_account_24;
                    break;
                case "daily_usage":
                    iconRes = R.drawable.ic_ach_clock;
                    break;
                case "daily_connection":
                    iconRes = R.drawable.ic_wifi;
                    break;
                default:
                    iconRes = R.drawable.ic_gift_1;
                    break;
            }
            imageView.setImageResource(iconRes);
            TextView textView4 = itemRewardCardBinding.rewardTitle;
            Context context2 = view.getContext();
            String type2 = loyaltyReward.getType();
            String title;
            // Each known type breaks out of this labeled block with its title. A null or unknown
            // type falls through to the fallbacks below.
            titleLookup:
            {
                if (type2 != null) {
                    switch (type2) {
                        case "monthly_streak":
                            title = context2.getString(R.string.ach_reward_monthly_streak);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            break titleLookup;
                        case "weekly_streak":
                            title = context2.getString(R.string.ach_reward_weekly_streak);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            break titleLookup;
                        case "subscription_reward":
                            title = context2.getString(R.string.ach_reward_subscription_reward);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            break titleLookup;
                        case "daily_login":
                            title = context2.getString(R.string.ach_reward_daily_login);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            break titleLookup;
                        case "daily_usage":
                            title = context2.getString(R.string.ach_reward_daily_usage);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            break titleLookup;
                        case "daily_connection":
                            title = context2.getString(R.string.ach_reward_daily_connection);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            break titleLookup;
                        default:
                            break;
                    }
                }
                // Unknown types fall back to the requirement, then to the type in words
                title = loyaltyReward.getRequirement();
                if (title != null && !StringsKt.isBlank(title)) {
                    break titleLookup;
                }
                String type3 = loyaltyReward.getType();
                if (type3 == null) {
                    type3 = str;
                }
                // Splits the type on underscores and joins the parts with spaces, each part mapped
                // by ServerFilterFunctions(25). A limit of -1 means the list is never cut off with
                // "...".
                title = CollectionsKt.joinToString((Iterable) StringsKt.split(type3, new char[]{'_'}, false, 0), " ", "", "", -1, "...", (Function1) new ServerFilterFunctions(25));
            }
            textView4.setText(title);
            // A skeleton card shows placeholder points and hides the requirement, the expiry and
            // the badge. It still binds progress, and binds the claim state with claimable forced
            // to false.
            if (rewardItem.skeleton) {
                textView.setText(context.getString(R.string.ach_placeholder));
                // 8 is View.GONE and 0 is View.VISIBLE, here and below.
                textView3.setVisibility(8);
                textView2.setVisibility(8);
                View view2 = itemRewardCardBinding.badgeAvailable;
                view2.setVisibility(8);
                rewardViewHolder.bindProgress(type, loyaltyReward, rewardItem.liveUsageSeconds);
                rewardViewHolder.bindClaimState(rewardItem, loyaltyReward, false);
                return;
            }
            int i2 = 0;
            Integer points = loyaltyReward.getPoints();
            if (points != null) {
                // Null points show as 0; 50 points is passed as "50" into the ach_points_suffix
                // format.
                i2 = points.intValue();
            }
            textView.setText(context.getString(R.string.ach_points_suffix, String.valueOf(i2)));
            String requirement = loyaltyReward.getRequirement();
            int requirementVisibility;
            // The requirement line is shown only when the text is non-null and not blank.
            if (requirement != null && !StringsKt.isBlank(requirement)) {
                requirementVisibility = 0;
            } else {
                requirementVisibility = 8;
            }
            textView3.setVisibility(requirementVisibility);
            // Text is set even when the view is hidden, so a recycled holder cannot keep an
            // earlier card's requirement.
            textView3.setText(loyaltyReward.getRequirement() == null ? str : loyaltyReward.getRequirement());
            rewardViewHolder.bindProgress(type, loyaltyReward, rewardItem.liveUsageSeconds);
            String expiresIn = loyaltyReward.getExpiresIn();
            // Claimed rewards show ach_available_again_in in the ach_locked_text color. Unclaimed
            // ones, with claimed false or null, show ach_expires_in in the ach_expire color. The
            // drawable is tinted to match.
            if (expiresIn != null && !StringsKt.isBlank(expiresIn)) {
                Context context4 = view.getContext();
                boolean b2 = Intrinsics.areEqual(loyaltyReward.getClaimed(), Boolean.TRUE);
                int i3 = R.string.ach_available_again_in;
                int i4 = R.string.ach_expires_in;
                if (!b2) {
                    i3 = i4;
                }
                int i5 = R.color.ach_locked_text;
                if (!b2) {
                    i5 = R.color.ach_expire;
                }
                int color = context4.getColor(i5);
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(context4.getString(i3, expiresIn));
                textView2.setTextColor(color);
                textView2.setCompoundDrawableTintList(ColorStateList.valueOf(color));
            } else {
                // Hidden when expiresIn is null or blank.
                textView2.setVisibility(8);
            }
            boolean isClaimable = loyaltyReward.isClaimable();
            View badgeView = itemRewardCardBinding.badgeAvailable;
            byte b3 = 8;
            // The badge shows only for a claimable reward whose card is not marked claiming.
            if (isClaimable && !rewardItem.claiming) {
                b3 = 0;
            }
            badgeView.setVisibility(b3);
            // Receives the real claimable flag here, unlike the skeleton path, which passes false.
            rewardViewHolder.bindClaimState(rewardItem, loyaltyReward, isClaimable);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * View type 0 inflates the header; every other type inflates a reward card. attachToRoot is
     * false because RecyclerView attaches item views itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            ItemAchHeaderBinding inflate = ItemAchHeaderBinding.bind(from.inflate(R.layout.item_ach_header, viewGroup, false));
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new HeaderViewHolder(inflate);
        }
        ItemRewardCardBinding inflate2 = ItemRewardCardBinding.bind(from.inflate(R.layout.item_reward_card, viewGroup, false));
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
        return new RewardViewHolder(inflate2, this.onClaimListener);
    }
}
